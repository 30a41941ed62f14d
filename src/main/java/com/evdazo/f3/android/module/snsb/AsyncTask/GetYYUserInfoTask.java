/*
 * Builds a JSON body from a fixed ECID and the UID taken from the second argument, then posts it
 * to the SNSB server's GetUserByUID endpoint through Response.execute and returns that call's
 * result.
 */
package com.evdazo.f3.android.module.snsb.AsyncTask;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

public class GetYYUserInfoTask extends BaseTask {
	@Override
	public Object doWork(Object... param) throws Exception {
		Response response = new Response();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ECID", "690552");
		jsonObject.put("UID", param[1].toString());
		return response
				.execute(Constants.SNSB_SERVER_DOMAIN + "GetUserByUID",
						jsonObject);
	}

}
