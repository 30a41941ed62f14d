/*
 * Reports the push channel id with user id and msisdn to the server, signed like the other
 * requests; the post is fire-and-forget with a bare response handler, so its result is never
 * checked.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;

import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.base.StringUtil;

/** 把百度推送的channelId与用户绑定（上报服务器） */
public class BdPushBindManager {

	public static void bindChannelId(String channelId, String userId, String msisdn) {
		ContentValues values = new ContentValues();
		values.put("ECID", "690552");
		values.put("ChannelId", channelId);
		values.put("UserId", userId);
		values.put("Msisdn", msisdn);
		values.put("ClientType", "a");
		// Added after every other field so the hash covers all of them.
		values.put("Md5Verify", Response.getVerify(values));
		// Relies on App.CONTEXT, so this only works after App.onCreate has run.
		String server = Constants.getCentralInterfaceServer(App.CONTEXT);
		if (StringUtil.isNullOrEmpty(server)) {
			server = ClientConfig.Global_ServerDomain;
		}
		ResponseJsonClient.post(server + Constants.PUSH_BAIDU_BINDING, values, false, new AsyncHttpResponseHandler());
	}
}
