/*
 * Handles broadcasts from the Baidu push service and from the app itself. A pass-through message
 * arrives as a Base64 string in extra "1" and is decoded into JSON with "fromuser" and "message"
 * fields, then handed to TTMsgManager.receiveMessage. A bind result's channel, user and app ids go
 * to SyncPushNotification on a background thread, which saves them when the server reply succeeds.
 * Failed binds call regBaiduApi again, capped by the static reRegCount. regBaiduApi fetches an
 * encrypted API key from the server, decrypts it and starts the Baidu push client, so app
 * broadcasts about an opened client or a synced user restart this binding cycle.
 */
package com.evdazo.f3.android.module.pushcentre.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.PushbPreferences;
import com.evdazo.f3.android.module.pushcentre.GetMsgNotifyThread;
import com.evdazo.f3.android.module.pushcentre.InboxIconUI;
import com.evdazo.f3.android.module.pushcentre.TTMessageNotify;
import com.evdazo.f3.android.module.pushcentre.TTMsgManager;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.SecurityUtil;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.android.util.base.Base64Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 处理百度Push透传消息、绑定结果及注册广播的receiver
 */
public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	/**
	 * Assigned at the start of every onReceive; regBaiduApi, showNotification and
	 * SyncPushNotification all read it, so they depend on onReceive having run first.
	 */
	private Context context; 
	/**
	 * Rebuilt for each broadcast; holds the login id and password, the encrypted Baidu key, and
	 * the channel, user and app ids saved after a bind.
	 */
	private PreferencesManager appPreferenceManager;
	/**
	 * Supplies the sound and vibrate settings that showNotification reads.
	 */
	private PushbPreferences manager;
	App mApp = null;
	AlertDialog.Builder builder;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception in the dispatch, such as a null action or missing extras, is caught at the
		// bottom and only logged, so a malformed broadcast is dropped.
		try {
			this.context = context; 
			appPreferenceManager = new PreferencesManager(context);
			manager			= new PushbPreferences(context);
			mApp = (App) context.getApplicationContext();
			
			if (intent.getAction()
					.equals("com.baidu.android.pushservice.action.MESSAGE")) {
				String message = intent.getExtras().getString(
						"1");
				LogManager.logSysInfo("message--" + message);
				TTMessageNotify msg = new TTMessageNotify();
				try {
					// The decoded bytes become text in the platform default charset; an exception
					// from decoding skips the inner catch and reaches the outer one.
					String jsonMessage = new String(Base64Utils.decode(message));
					JSONObject contentJson = new JSONObject(jsonMessage);
					// getString throws JSONException when a key is missing, so a message without
					// both fields is only logged and never reaches TTMsgManager.
					String fromUser	 = contentJson.getString("fromuser");
					String msgContent = contentJson.getString("message");
					msg.setFromUserId(fromUser);
					msg.setMsgContent(msgContent);
					LogManager.logSysInfo("msg--" + msg);
					//开始解析推送消息
					TTMsgManager.receiveMessage(context, msg);
				} catch (JSONException e) {
					Log.d(TAG, "PushB 收到内容非法" + message);
					LogManager.logSysInfo("JSONException" + message);
				}
			} else if (intent.getAction().equals(
					"com.baidu.android.pushservice.action.RECEIVE")) {
				String method = intent.getStringExtra("method");
				LogManager.logSysInfo("处理绑定等方法的返回数据" + method);
				if ("method_bind".equals(method)) {
					// The code is read from the "error_msg" extra with a default of 0, so an
					// absent extra counts as success.
					int errorCode = intent.getIntExtra(
							"error_msg",
							0);
					String content = new String(intent.getByteArrayExtra("content"));
					LogManager.logSysInfo("绑定成功-返回内容" + content);
					if (errorCode == 0) {
						try {
							// The content must look like {"response_params": {"appid",
							// "channel_id", "user_id"}}; any missing key lands in the retry below.
							JSONObject jsonContent = new JSONObject(content);
							JSONObject params      = jsonContent.getJSONObject("response_params");
							String appid     = params.getString("appid");
							String channelid = params.getString("channel_id");
							String userid    = params.getString("user_id");
							//向服务器提交绑定信息
							// 同步请求，不在主线程执行
							new Thread() {
								public void run() {
									SyncPushNotification(appid, channelid, userid);
								}
							}.start();
						} catch (JSONException e) { 
							LogManager.logSysInfo("JSONException 绑定失败，重新绑定");
							// reRegCount is static and is not reset in this code, so the check
							// passes for counts 0 through 5 and stops at 6: at most six
							// re-registrations per process, shared with the error-code path below.
							if (reRegCount <= 5){
								++reRegCount;
								regBaiduApi(); 
							}
						}
					} else if (errorCode == 30607) {
						LogManager.logSysInfo("pushb 绑定失败，重新绑定");
						if (reRegCount <= 5){
							++reRegCount;
							regBaiduApi();	
						}
					}  
					LogManager.logSysInfo("baidu Bind  errorCode=" + errorCode
							+ " " + content);
				}
			} else if (intent.getAction().equals(Constants.BROADCAST_OPEN_CLIENT)
					|| Constants.BROADCAST_ASYNC_USER_SUCCESS.equalsIgnoreCase(intent.getAction())) {
				LogManager.logSysInfo("收到广播------：" + intent.getAction());
				// Registration goes ahead when either a stored user id or a stored password is
				// non-empty.
				if(!"".equals(appPreferenceManager.getUserId("")) || !"".equals(appPreferenceManager.getUserPassword(""))){
					// This check on empty saved ids only adds a log line; regBaiduApi is called
					// either way.
					if("".equals(appPreferenceManager.getString("baidu_push_channelid")) && "".equals(appPreferenceManager.getString("baidu_push_userid"))){
						LogManager.logSysInfo("需要注册PushB信息-------");
					}
					regBaiduApi();
				}else{
					LogManager.logSysInfo("收到广播--用户信息为空，无法注册PushB----");
				}
			} else if (intent.getAction().equals(Constants.BROADCAST_OPEN_PUSHB)) {
				// The work for this action is handed to a separate thread, so the receiver returns
				// without waiting for it.
				new GetMsgNotifyThread(context, "0", false, false).start();
			} else if (intent.getAction().equals("0")){
				Log.d(TAG, "intent="+intent.toUri(0));
				LogManager.logSysInfo("通知用户点击事件处理="+intent.toUri(0));
			}
		}catch(Exception e){
			LogManager.logSysInfo("pushb"+e.toString());
		}
	}
	
	
	/**
	 * 注册baidu api
	 */
	private void regBaiduApi(){
		// The request carries the fixed "ecid" value, the logged-in user id from preferences and
		// Constants.imei; the same fixed value later becomes the only push tag.
		ContentValues cv	 = new ContentValues();
		cv.put("ecid",  "690552");
		cv.put("msisdn", appPreferenceManager.getUserId(""));
		cv.put("imei",   Constants.imei);
		final String interfaceUrl = Constants.getModuleInterfaceServer(context)+Constants.PUSHB_INTERFACE_GetECParams;
		// The reply is handled in onSuccess; onStart, onFinish and onCache only defer to the base
		// handler.
		ResponseJsonClient.post(interfaceUrl, cv, false, new JsonHttpResponseHandler(){ 
				 @Override
				 public void onSuccess(JSONObject response) {
					try{
						LogManager.d("onSuccess:"+response.toString());
						// A missing "baiduapikey" throws and is logged, so push is not started;
						// otherwise the encrypted key is saved even when empty.
						String baiduapikey = response.getString("baiduapikey");
						appPreferenceManager.savePreference("baidu_push_apikey", baiduapikey);
						LogManager.logSysInfo(interfaceUrl+" baiduapikey=========690552");
						if(!"".equals(baiduapikey)){
							// Only the DES-decrypted key is passed to startWork; an empty stored
							// key skips both starting push and setting tags.
							String apiKey = SecurityUtil.desDecrypt(baiduapikey, "zstf3");
							PushManager.startWork(context,  0, apiKey);
							List<String> tags = new ArrayList<String>();
							tags.add("690552");
							PushManager.setTags(context, tags);
						}
					}catch(Exception e){
						LogManager.logEx(e);
						LogManager.logSysInfo("Exception=="+e.toString());
					}
					// The base onSuccess runs even after a failure above, because the catch
					// swallows it.
					super.onSuccess(response);
				 }
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onCache(String response) {
					super.onCache(response);
				}
			}
		);
	}
	
	/**
	 * 发送通知
	 * @param iconRes
	 * @param text
	 */
	private void showNotification(int iconRes, String text) {
		// Builds a notification that opens InboxIconUI on its inbox tab; it always uses id 0, so
		// each call replaces the previous one.
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notifyIntent = new Intent(context, InboxIconUI.class);
		Bundle bundle = new Bundle();
		bundle.putString("showtab", "inbox");
		notifyIntent.putExtras(bundle);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and no flags, an existing matching PendingIntent is reused rather
		// than updated.
		PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
		Notification myNoti = new Notification();
		myNoti.icon = iconRes;
		myNoti.tickerText = text;
		// The state is set to 1 at the end of this method, so a later notification stays silent
		// until something resets it to 0.
		if (mApp.getNotify_State() == 0) {//判断程序是否在前台。0不在前台，1在前台.如果在前台，屏蔽声音和震动
			if (manager.getSettingSoundAlert()) {// 是否声音提醒
				myNoti.defaults = Notification.DEFAULT_SOUND;
				// Vibration sits inside the sound check, so with sound off there is no vibration
				// even when vibrate is on; it is run through Vibrator rather than through the
				// notification defaults.
				boolean vibrateVariable = manager.getSettingVibrateAlert();// 是否震动提醒
				if (vibrateVariable) {
					// 振动模式：等待10ms，振动100ms，停止20ms，再振动200ms；-1表示只执行一次
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(new long[] { 10, 100, 20, 200 }, -1);
				}
			}
		}
		myNoti.setLatestEventInfo(context, "新消息", text, appIntent);
		notiManager.notify(0, myNoti);
		mApp.setNotify_State(1);
	}//end method
	
	/**
	 * Sends the Baidu ids to the module server and, when the XML reply reports a result, saves
	 * them. The ids reach the parser through the Response tag as "channelId,userId,appid" and are
	 * split back by position: for tag "c1,u1,a1", arr[0] "c1" is saved as baidu_push_channelid,
	 * "u1" as the user id and "a1" as the app id.
	 */
	private void SyncPushNotification(String appid,String channelId,String userId){
		String interfaceUrl = Constants.getModuleInterfaceServer(context)+Constants.PUSHB_INTERFACE_SyncPushNotification;
		ContentValues values = new ContentValues();
		values.put("platform", "a");
		// Imsi comes from Engine; ECECCID repeats the fixed value that regBaiduApi sends as ecid.
		values.put("Imsi", Engine.getMe(context).getImsi());
		values.put("ECECCID", "690552");
		values.put("LoginMsisdn", appPreferenceManager.getUserId(""));
		values.put("baidu_channelid", channelId);
		values.put("baidu_userid", userId);
		Response response = new Response(){
				@Override
				public Response parseXML(Document document) {
					// getDefaultNode fills this new Response, which is returned, while getTag
					// reads the outer anonymous instance that holds the ids.
					Response response = new Response();
					try{
						getDefaultNode(document, response);
						if(response.isResult()){
							if(getTag()!=null && !"".equals(getTag().toString())){
								// Fewer than three parts throw after the earlier saves and are
								// only logged; for example "c1,u1," splits into two parts, so
								// channel and user are saved and the app id save throws.
								String [] arr = getTag().toString().split(",");
								appPreferenceManager.savePreference("baidu_push_channelid", arr[0]);
								appPreferenceManager.savePreference("baidu_push_userid",    arr[1]);
								appPreferenceManager.savePreference("baidu_push_appid",     arr[2]);
							}
						}
					}catch(Exception e){
						LogManager.logEx(e);
						LogManager.logSysInfo("Exception==="+e.toString());
						LogManager.e(this.getClass(), e.toString());
					}
					return response;
				}
		};
		try{
			// The tag has to be set before execute, because parseXML reads it during that call.
			response.setTag(channelId+","+userId+","+appid);
			response.execute(interfaceUrl, values);
		}catch(Exception e){
			LogManager.logEx(e);
			LogManager.logSysInfo("Exception==="+e.toString());
			LogManager.e(this.getClass(), e.toString());
		}
	}
	// 清单注册的 receiver 每条广播新建一个实例，重绑次数须跨实例计
	private static int reRegCount = 0;
}
