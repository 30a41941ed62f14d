/*
 * Runs on its own thread and asks the push interface for notifications after a given message id.
 * It posts the login user id, the ECID value and the last id as form values. The anonymous
 * Response parses the XML reply. Once the default result node reports success, each NMSPush
 * element becomes a TTMessageNotify that is handed straight to TTMsgManager.receiveMessage, so
 * storing and downloading begin while parsing is still going on.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.content.ContentValues;
import android.content.Context;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 取服务器上待接收的消息通知, 逐条交给 TTMsgManager */
public class GetMsgNotifyThread extends Thread {
	private Context context;
	/**
	 * Posted unchanged as the LastNMSID form value.
	 */
	private String lastMsgId;

	// 后两个参数是收件箱界面的刷新标志, 这里没有界面要刷新
	public GetMsgNotifyThread(Context context, String lastMsgId, boolean showProgress, boolean byUser) {
		this.context = context;
		this.lastMsgId = lastMsgId;
	}

	@Override
	public void run() {
		ContentValues cv = new ContentValues();
		cv.put("LoginMsisdn", new PreferencesManager(context).getUserId(""));
		cv.put("ECID", "690552");
		cv.put("LastNMSID", lastMsgId);
		Response response = new Response() {
			@Override
			public Response parseXML(Document document) {
				Response r = new Response();
				// When the default node marks failure, the result is returned before any NMSPush
				// element is read, so nothing is stored.
				getDefaultNode(document, r);
				if (!r.isResult())
					return r;
				NodeList list = document.getElementsByTagName("NMSPush");
				for (int i = 0; i < list.getLength(); i++) {
					Element e = (Element) list.item(i);
					TTMessageNotify notify = new TTMessageNotify();
					// Only the first FromUser and the first NMSID child of each element are read.
					// NMSID goes into msgContent, which TTMsgManager later uses as the message id.
					notify.setFromUserId(e.getElementsByTagName("FromUser").item(0).getTextContent());
					notify.setMsgContent(e.getElementsByTagName("NMSID").item(0).getTextContent());
					TTMsgManager.receiveMessage(context, notify);
				}
				return r;
			}
		};
		// Network and parse failures are only logged; no notification is stored for that run and
		// the thread ends.
		try {
			response.execute(Constants.getModuleInterfaceServer(context) + Constants.PUSHB_INTERFACE_GETMSGNOTIFY, cv);
		} catch (Exception e) {
			LogManager.logEx(e);
		}
	}
}
