/*
 * Empty callbacks around one request: start, then success or failure, then finish. Subclasses
 * override only the ones they need.
 */
package com.evdazo.f3.android.util.async_http;

/** ResponseJsonClient的回调，都在主线程调用 */
public class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
