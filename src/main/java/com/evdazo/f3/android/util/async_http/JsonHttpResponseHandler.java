/*
 * Turns a success reply into a JSONObject before handing it on. Subclasses override
 * onSuccess(JSONObject), and onFailure for text that does not parse.
 */
package com.evdazo.f3.android.util.async_http;

import org.json.JSONException;
import org.json.JSONObject;

/** 把回复解析为JSONObject交给onSuccess(JSONObject)；不是JSON时走onFailure */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, String content) {
		JSONObject json;
		try {
			json = new JSONObject(content);
		} catch (JSONException e) {
			// On a parse error the raw text goes to onFailure and onSuccess(JSONObject) is
			// skipped. For example, an HTML error page arriving with a success status ends up in
			// onFailure.
			onFailure(e, content);
			return;
		}
		onSuccess(json);
	}

	public void onSuccess(JSONObject response) {
	}

	public void onCache(String response) {
	}
}
