/*
 * Posts a form in the background with Response.form and Response.post, then reports to the handler
 * on the main thread.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;

/** 异步表单POST：在子线程请求，handler的回调在主线程（onStart，onSuccess或onFailure，onFinish） */
public class ResponseJsonClient {

	public static void post(final String url, final ContentValues params, boolean cache,
			final AsyncHttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		// onStart is queued on the main looper before the worker starts. It therefore runs before
		// the result callbacks, which are queued later on the same handler.
		main.post(new Runnable() {
			public void run() {
				handler.onStart();
			}
		});
		new Thread() {
			public void run() {
				String body = null;
				Throwable error = null;
				try {
					body = Response.post(url, "application/x-www-form-urlencoded; charset=utf-8", Response.form(params));
				} catch (Throwable e) {
					error = e;
				}
				final String content = body;
				final Throwable t = error;
				main.post(new Runnable() {
					public void run() {
						if (t == null) {
							// Success always reports status 200, since post throws for any status
							// of 300 or above.
							handler.onSuccess(200, content);
						} else {
							handler.onFailure(t, content);
						}
						// onFinish runs after either outcome.
						handler.onFinish();
					}
				});
			}
		}.start();
	}
}
