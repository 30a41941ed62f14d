/*
 * Turns one notification into a pending message. It inserts a t_msg row with status 0, is_received
 * 0 and the current time in milliseconds, then broadcasts the message to this app's package so
 * that a receiver can start its download.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;

public class TTMsgManager {

	/** 保存通知为未接收的消息, 再交给 TTBroadcastReceiver 下载 */
	public static void receiveMessage(Context context, TTMessageNotify notify) {
		TTMessage msg = new TTMessage();
		msg.msgId = notify.getMsgContent();
		msg.fromUser = notify.getFromUserId();
		ContentValues cv = new ContentValues();
		cv.put("msg_id", msg.msgId);
		cv.put("from_user", msg.fromUser);
		cv.put("status", 0);
		cv.put("is_received", 0);
		cv.put("time", System.currentTimeMillis());
		DataBaseHelper db = new DataBaseHelper(context);
		db.insert("t_msg", cv);
		db.close();
		// The row is inserted before the broadcast so that a downloader updating by msg_id finds
		// it.
		Intent intent = new Intent(Constants.BROADCAST_PUSHB_ACTION_RECEIVENMS);
		intent.setPackage(context.getPackageName());
		intent.putExtra("TTMessage", msg);
		context.sendBroadcast(intent);
	}
}
