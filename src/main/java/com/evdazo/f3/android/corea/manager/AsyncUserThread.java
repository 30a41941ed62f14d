/*
 * Registers the device with the server without user input. run blocks: it posts device identifiers
 * signed with Md5Verify, and the overriding parseXML saves the returned user id, password and the
 * IMSI that was sent into preferences only when the reply's default nodes report success. The
 * configured central server is used, or Global_ServerDomain when none is stored. A broadcast
 * limited to this package follows only a successful reply and only when sendBroadcast was set.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import org.w3c.dom.Document;

/**
 * 静默注册客户端（同步，子线程调用）：保存用户ID、密码和SIM卡，成功后可发广播BROADCAST_ASYNC_USER_SUCCESS。
 * XML回复除默认节点外有 <UserId> <Password>
 */
public class AsyncUserThread {
	private Context context;
	private boolean sendBroadcast;

	public AsyncUserThread(Context context, boolean sendBroadcast) {
		this.context = context;
		this.sendBroadcast = sendBroadcast;
	}

	public void run() {
		final PreferencesManager pre = new PreferencesManager(context);
		// Captured once so the IMSI saved in parseXML is the same value that was sent.
		final String imsi = Engine.getMe(context).getImsi();
		ContentValues params = new ContentValues();
		params.put("ECID", "690552");
		params.put("IMEI", Engine.getIMEI(context));
		params.put("IMSI", imsi);
		params.put("ClientType", "a");
		// The hash is built from the entries already in params, so it must be added last and any
		// new parameter must go above this line.
		params.put("Md5Verify", Response.getVerify(params));
		Response response = new Response() {
			@Override
			public Response parseXML(Document d) {
				Response r = new Response();
				getDefaultNode(d, r);
				if (r.isResult()) {
					pre.setUserId(getNodeByTagName(d, "UserId"));
					pre.setUserPassword(getNodeByTagName(d, "Password"));
					pre.setSIMId(imsi);
				}
				return r;
			}
		};
		String server = Constants.getCentralInterfaceServer(context);
		if (StringUtil.isNullOrEmpty(server)) {
			server = ClientConfig.Global_ServerDomain;
		}
		try {
			if (response.execute(server + Constants.INTERFACE_ASYNC_USER, params).isResult() && sendBroadcast) {
				context.sendBroadcast(new Intent(Constants.BROADCAST_ASYNC_USER_SUCCESS).setPackage(context.getPackageName()));
			}
		} catch (Exception e) {
			// Network and parse failures end here and are only logged; the caller sees nothing
			// beyond the missing broadcast.
			LogManager.logEx(e);
		}
	}
}
