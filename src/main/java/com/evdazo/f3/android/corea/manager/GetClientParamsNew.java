/*
 * Fetches client parameters from Global_ServerDomain and stores them in preferences. run sends
 * device identifiers and the version signed with Md5Verify; the overriding parseXML writes the
 * server addresses, login and msisdn types and registration fields only when the default nodes
 * report success. run returns that success flag, and any exception is logged and turned into
 * false.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;
import android.content.Context;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import org.w3c.dom.Document;

/**
 * 获取客户端参数（同步，子线程调用）并存入配置。XML回复除默认节点外有：
 * <LoginType> <MsisdnType> <CentralServer> <HttpMainServer> <UDPMainServer> <UDPMainServerPort>
 * <RegToicpCMCC> <RegToicpUNICOM> <RegToicpTELECOM>
 */
public class GetClientParamsNew {
	private Context context;

	public GetClientParamsNew(Context context) {
		this.context = context;
	}

	/** 成功取得并保存参数时返回true */
	public boolean run() {
		final PreferencesManager pre = new PreferencesManager(context);
		ContentValues params = new ContentValues();
		params.put("ECID", "690552");
		params.put("IMEI", Engine.getIMEI(context));
		params.put("IMSI", Engine.getMe(context).getImsi());
		params.put("ClientType", "a");
		params.put("Version", Engine.getVersionCode(context));
		// Added last so the hash covers the other fields.
		params.put("Md5Verify", Response.getVerify(params));
		Response response = new Response() {
			@Override
			public Response parseXML(Document d) {
				Response r = new Response();
				getDefaultNode(d, r);
				if (r.isResult()) {
					// 0 is the fallback handed to convertToInt for LoginType, MsisdnType and
					// UDPMainServerPort when a node cannot be converted.
					pre.setUserLoginType(StringUtil.convertToInt(getNodeByTagName(d, "LoginType"), 0));
					pre.setMsisdnType(StringUtil.convertToInt(getNodeByTagName(d, "MsisdnType"), 0));
					pre.setCentralServer(getNodeByTagName(d, "CentralServer"));
					pre.setHttpMainServer(getNodeByTagName(d, "HttpMainServer"));
					pre.setUDPMainServer(getNodeByTagName(d, "UDPMainServer"));
					pre.setUDPMainServerPort(StringUtil.convertToInt(getNodeByTagName(d, "UDPMainServerPort"), 0));
					pre.setRegToicpCMCC(getNodeByTagName(d, "RegToicpCMCC"));
					pre.setRegToicpUNICOM(getNodeByTagName(d, "RegToicpUNICOM"));
					pre.setRegToicpTELECOM(getNodeByTagName(d, "RegToicpTELECOM"));
					// Both stored version codes are set to the installed app's version.
					pre.setVersionCode(Engine.getVersionCode(context));
					pre.setAppVersionCode(Engine.getVersionCode(context));
				}
				return r;
			}
		};
		try {
			// Unlike the other requests here, no stored central server is consulted; this reply is
			// the one that saves CentralServer.
			return response.execute(ClientConfig.Global_ServerDomain + Constants.INTERFACE_GET_CLIENTPARAM, params).isResult();
		} catch (Exception e) {
			LogManager.logEx(e);
			return false;
		}
	}
}
