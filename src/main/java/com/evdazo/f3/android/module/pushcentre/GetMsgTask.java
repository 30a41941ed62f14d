/*
 * Downloads the body of one stored message in the background and records the outcome in t_msg.
 * doInBackground posts the message id to the receive interface, and the anonymous parser copies
 * the Content node into a one-element array when the result is successful. The row is then set to
 * the done or the fail status, with is_received set to 1 either way. A new-message broadcast
 * limited to this app's package follows every attempt, successful or not.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;

import org.w3c.dom.Document;

/** 下载一条消息的内容, 存为已接收 (成功 80, 失败 60) 并通知收到新消息 */
public class GetMsgTask extends AsyncTask<TTMessage, Void, Void> {
	private Context context;

	public GetMsgTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(TTMessage... msgs) {
		// Only the first message passed to execute is handled.
		TTMessage msg = msgs[0];
		ContentValues cv = new ContentValues();
		cv.put("LoginMsisdn", new PreferencesManager(context).getUserId(""));
		cv.put("ECID", "690552");
		cv.put("NMSID", msg.msgId);
		// A one-element array lets the anonymous parser hand the content back, because a local
		// captured by an inner class must be final.
		final String[] content = new String[1];
		Response response = new Response() {
			@Override
			public Response parseXML(Document document) {
				Response r = new Response();
				getDefaultNode(document, r);
				if (r.isResult())
					content[0] = getNodeByTagName(document, "Content");
				return r;
			}
		};
		try {
			response = response.execute(Constants.getModuleInterfaceServer(context) + Constants.PUSHB_INTERFACE_RECEIVENMS, cv);
		} catch (Exception e) {
			LogManager.logEx(e);
			// Setting the response to null makes the check below record a failure.
			response = null;
		}
		// Success needs all three conditions: no exception, a successful result node, and a
		// Content value that is not null.
		boolean ok = response != null && response.isResult() && content[0] != null;
		ContentValues values = new ContentValues();
		values.put("status", ok ? Constants.MSG_STATUS_DOWNLOAD_DONE : Constants.MSG_STATUS_DOWNLOAD_FAIL);
		values.put("is_received", 1);
		// On failure the content column is left as it was; only status and is_received change.
		if (ok)
			values.put("content", content[0]);
		DataBaseHelper db = new DataBaseHelper(context);
		db.update("t_msg", values, "msg_id = ?", new String[] { msg.msgId });
		db.close();
		Intent intent = new Intent(Constants.BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		return null;
	}
}
