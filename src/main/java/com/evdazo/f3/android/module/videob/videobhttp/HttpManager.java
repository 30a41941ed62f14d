/*
 * Sends the video module's two JSON POST requests, using one shared static OkHttp client and Gson
 * instance. getAdvertData posts the device IMEI together with the module type. On a 2xx reply it
 * parses a VideoAdvertEntity and passes it to the activity's advert view on the main thread; on
 * any failure it calls advertError. setVideoAction posts the user's phone, the current video id
 * and an action type. Only after a 2xx reply does it record that action in the local database
 * through VideoListManager.upData2DB. Both calls run asynchronously through enqueue, so callbacks
 * arrive on OkHttp's worker threads.
 */
package com.evdazo.f3.android.module.videob.videobhttp;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.module.videob.VideoListManager;
import com.evdazo.f3.android.module.videob.bean.VideoAdvertEntity;
import com.evdazo.f3.android.module.videob.bean.VideoListItem;
import com.evdazo.f3.android.module.videob.bean.jsonentity.AdverRequestEntity;
import com.evdazo.f3.android.module.videob.bean.jsonentity.VideoActionRequestEntity;
import com.evdazo.f3.android.module.videob.constant.VideobConstant;
import com.evdazo.f3.android.module.videob.videobactivity.VideoDetailsActivity;
import com.evdazo.f3.android.util.PreferencesManager;

import java.io.IOException;

public class HttpManager {
	public static OkHttpClient sOkHttpClient = new OkHttpClient();
	public static Gson mGson = new Gson();
	private static boolean isGetAdvertSuccess;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	public static void getAdvertData(int moduleType,final VideoDetailsActivity activity) {
		String imei = Engine.getIMEI(activity);
		AdverRequestEntity adverRequest = new AdverRequestEntity(imei);
		String json = mGson.toJson(adverRequest);
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new
				Request.Builder().url(VideobConstant.VideobConstantUrl.ADVERT_URL+"?ModuleType=" + moduleType).post(body).build();
		sOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// This runs on OkHttp's callback thread, not the main thread.
				activity.advertError();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// isSuccessful is true only for HTTP codes 200 to 299.
				if(response.isSuccessful()){
					isGetAdvertSuccess = true;
					// string() reads the whole body and closes it, so this branch needs no
					// separate close.
					final VideoAdvertEntity advert = mGson.fromJson(response.body().string(), VideoAdvertEntity.class);
					// initData is handed to the main thread with runOnUiThread; the parsed advert
					// is captured as a final local.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.mAdvert.initData(advert);
						}
					});
				}else{
					// The unread body is closed to release the connection before reporting the
					// error.
					response.body().close();
					activity.advertError();
				}
			}
		});
	}
	
	public static void setVideoAction(final int type,final VideoDetailsActivity activity, final int moduleType) {
		// The item is read once, when the call is made, and captured. The database update
		// therefore uses this item even if activity.mEntity changes before the reply.
		final VideoListItem entity = activity.mEntity;
		PreferencesManager preferencesManager = new PreferencesManager(activity);
		VideoActionRequestEntity requestEntity = new VideoActionRequestEntity(
				preferencesManager.getUserNewPhone(), entity.videoid, type);
		String json = mGson.toJson(requestEntity);
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new
				Request.Builder().url(VideobConstant.VideobConstantUrl.VIDEO_ACTION_URL).post(body).build();
		sOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The reply's content is never read, so the body is closed first on every outcome.
				response.body().close();
				if(response.isSuccessful()){
					// The local record changes only after the server accepts the action. A network
					// failure runs the empty onFailure, so the database stays as it was.
					VideoListManager.upData2DB(activity,type,entity,moduleType);
				}
			}
		});
	}
}
