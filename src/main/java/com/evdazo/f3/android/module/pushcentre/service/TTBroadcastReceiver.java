/*
 * Receives the app's internal broadcasts for the push message centre and reacts to each action. A
 * received-notice action hands the serialized TTMessage in its extras to GetMsgTask. Send-failure
 * and send-done actions show a toast. A new-message action queries t_msg for received rows in
 * three download-end states. onReceive also refreshes the context, preferences and App fields that
 * showNotification reads.
 */
package com.evdazo.f3.android.module.pushcentre.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.PushbPreferences;
import com.evdazo.f3.android.module.pushcentre.GetMsgTask;
import com.evdazo.f3.android.module.pushcentre.InboxIconUI;
import com.evdazo.f3.android.module.pushcentre.TTMessage;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

public class TTBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Assigned on each onReceive; showNotification reads it together with appPreferenceManager.
	 */
	private Context context;
	private PushbPreferences appPreferenceManager;
	App mApp = null;
	
	/**
	 * Android creates receivers through a public no-argument constructor.
	 */
	public TTBroadcastReceiver(){}
	
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		LogManager.d("action:" + action);
		LogManager.logPushForGeiTui("receiver download message command");
		appPreferenceManager				= new PushbPreferences(context);
		mApp = (App) context.getApplicationContext();
		// Actions are compared case-insensitively, and a null action matches no branch, because
		// equalsIgnoreCase returns false for null.
		if (Constants.BROADCAST_PUSHB_ACTION_RECEIVENMS.equalsIgnoreCase(action)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				// The TTMessage is read from the key "TTMessage"; a missing key gives null, which
				// is passed to GetMsgTask unchanged.
				TTMessage ttMessage = (TTMessage)(b.getSerializable("TTMessage"));
				new GetMsgTask(context).execute(ttMessage);
			}
	    }else if(Constants.TT_BROADCAST_ACTION_SEND_MSG_FAIL.equalsIgnoreCase(action)){
			Bundle b = intent.getExtras();
	    	try{
	    		// A null bundle or a non-String extra throws, and the error is logged instead of
	    		// shown.
	    		Toast.makeText(context, (String)b.get("errercode"), Toast.LENGTH_SHORT) .show();
	    	}catch(Exception e){
	    		LogManager.logEx(e);
	    	}

	    }else if(Constants.TT_BROADCAST_ACTION_SEND_MSG_DONE.equalsIgnoreCase(action)){
	    	try{
	    		Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT) .show();
	    	}catch(Exception e){
	    		LogManager.logEx(e);
	    	}
	    }else if(Constants.BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE.equalsIgnoreCase(action)){
	    	// 查询已接收且状态为80、70、60的消息
	    	DataBaseHelper db = null;
	    	Cursor cs = null;
	    	try{
	    		db = new DataBaseHelper(context);
	    		String condition   = "is_received= ? and (status = ?  or status = ?  or status= ? )";
	    		// Parameters bind in order: is_received = 1, then the download-done,
	    		// done-with-error and download-failed status constants.
	    		String []conValues = new String[]{String.valueOf(1),String.valueOf(Constants.MSG_STATUS_DOWNLOAD_DONE),String.valueOf(Constants.MSG_STATUS_DOWNLOAD_DONE_ERROR),String.valueOf(Constants.MSG_STATUS_DOWNLOAD_FAIL)};
	    		cs = db.selectByConditions("t_msg",condition,conValues);
	    		cs.getCount();
	    	}catch(Exception e){
	    		LogManager.logEx(e);
	    	}finally { 
        		try{
        			// The cursor is closed before the helper, so the database is not closed under
        			// an open cursor.
        			if (cs != null) cs.close();
	        		db.close();
	    		}catch(Exception e){
	    			LogManager.logEx(e);
	    		}
        	}
	    }
	}
	
	/**
	 * 发送通知
	 * 
	 * @param iconRes
	 * @param text
	 */
	private void showNotification(int iconRes, String text) {
		// Notification id 0 is fixed, so each call replaces the previous notification from this
		// method.
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notifyIntent = new Intent(context, InboxIconUI.class);
		Bundle bundle = new Bundle();
		bundle.putString("showtab", "inbox");
		notifyIntent.putExtras(bundle);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
		Notification myNoti = new Notification();
		myNoti.icon 			= iconRes;
		myNoti.tickerText 		= text;
		// The two settings combine into defaults: both on gives DEFAULT_SOUND | DEFAULT_VIBRATE,
		// either one alone gives its own flag, and neither leaves defaults at 0, a silent
		// notification.
		boolean vibrateVariable = appPreferenceManager.getSettingVibrateAlert();
		if (appPreferenceManager.getSettingSoundAlert() && vibrateVariable)
			myNoti.defaults	= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		else if (appPreferenceManager.getSettingSoundAlert())
			myNoti.defaults = Notification.DEFAULT_SOUND;
		else if (vibrateVariable)
			myNoti.defaults = Notification.DEFAULT_VIBRATE;
		// FLAG_ONLY_ALERT_ONCE keeps sound and vibration from repeating when id 0 is posted again
		// while the previous notification is still shown.
		myNoti.flags		= Notification.FLAG_ONLY_ALERT_ONCE;
		myNoti.setLatestEventInfo(context, "新消息", text, appIntent);
		notiManager.notify(0, myNoti);
	}
}//end class
