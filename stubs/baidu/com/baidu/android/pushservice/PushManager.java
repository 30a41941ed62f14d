package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's PushManager (the SDK is served by no registry; it is a push
 * service that commands devices). No push service runs: startWork answers at once with the bind
 * broadcast the SDK sends, its ids derived from the package and the api key.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		// The real SDK's server issues these ids; this stub hashes them.
		String appid = Integer.toString(apiKey.hashCode() & 0x7fffffff);
		String id = Integer.toString((context.getPackageName() + apiKey).hashCode() & 0x7fffffff);
		String content = "{\"response_params\":{\"appid\":\"" + appid + "\",\"channel_id\":\"" + id
				+ "\",\"user_id\":\"" + id + "\"}}";
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", content.getBytes());
		context.sendBroadcast(intent);
	}

	/** Tags steer the service's pushes; with no service there is nothing to keep. */
	public static void setTags(Context context, List<String> tags) {
	}
}
