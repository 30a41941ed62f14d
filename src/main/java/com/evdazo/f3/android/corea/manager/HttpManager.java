/*
 * Sends POST requests and hands results to the main thread. post records each Call with its tag,
 * queues onBefore, then enqueues the request; the reply is read as text, a non-2xx status becomes
 * an error, and the text is passed raw or parsed by Gson into the callback's type argument.
 * Success and failure both end in finish, which drops the Call from the map and calls onAfter.
 * cancelTag cancels and forgets every Call with an equal tag, and deliver drops any callback for a
 * canceled Call.
 */
package com.evdazo.f3.android.corea.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 异步POST（OkHttp）：回复用Gson解析为回调的类型参数（String则为原文）。
 * 回调都在主线程：onBefore最先，onAfter最后（出错时也调用）；cancelTag之后不再回调。
 */
public class HttpManager {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final MediaType BYTES = MediaType.parse("application/octet-stream");
	private static final OkHttpClient client = new OkHttpClient();
	private static final Gson gson = new Gson();
	/** 未结束的请求及其tag */
	private static final Map<Call, Object> calls = new HashMap<Call, Object>();

	public static void postAsync(String url, String json, ResultCallback<?> callback) {
		post(client, url, RequestBody.create(JSON, json), callback, null);
	}

	public static void postAsync(String url, String json, ResultCallback<?> callback, Object tag) {
		post(client, url, RequestBody.create(JSON, json), callback, tag);
	}

	public static void postAsync(String url, byte[] body, ResultCallback<?> callback, Object tag) {
		post(client, url, RequestBody.create(BYTES, body), callback, tag);
	}

	public static void postAsync(long timeoutMs, String url, String json, ResultCallback<?> callback) {
		// clone copies the shared client's settings, so these timeouts apply only to this request.
		OkHttpClient c = client.clone();
		c.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		c.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		c.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		post(c, url, RequestBody.create(JSON, json), callback, null);
	}

	public static void cancelTag(Object tag) {
		synchronized (calls) {
			for (Iterator<Map.Entry<Call, Object>> it = calls.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Call, Object> e = it.next();
				// A null tag never matches, so requests posted without a tag cannot be canceled
				// here.
				if (tag != null && tag.equals(e.getValue())) {
					e.getKey().cancel();
					it.remove();
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void post(OkHttpClient c, String url, RequestBody body, final ResultCallback callback, Object tag) {
		// tag may be null; the same value is stored in calls for cancelTag to match.
		final Request request = new Request.Builder().url(url).post(body).tag(tag).build();
		final Call call = c.newCall(request);
		synchronized (calls) {
			calls.put(call, tag);
		}
		// Posted to the main looper before enqueue, so it runs ahead of the result callbacks
		// posted later to the same queue.
		deliver(call, new Runnable() {
			public void run() {
				callback.onBefore(request);
			}
		});
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				fail(call, callback, req, e);
			}

			@Override
			public void onResponse(com.squareup.okhttp.Response response) {
				final Object result;
				try {
					// string() reads and closes the body before the status check, so the
					// connection is released even for error codes.
					String s = response.body().string();
					if (!response.isSuccessful()) {
						// For example a 404 reply becomes IOException("HTTP 404") and reaches
						// onError.
						throw new IOException("HTTP " + response.code());
					}
					// Identity comparison works because type is String.class both for a raw
					// subclass and for ResultCallback<String>.
					result = callback.type == String.class ? s : gson.fromJson(s, callback.type);
				} catch (Exception e) {
					// Gson errors such as malformed JSON also end here, so onError covers both
					// transport and content failures.
					fail(call, callback, request, e);
					return;
				}
				deliver(call, new Runnable() {
					public void run() {
						callback.onResponse(result);
					}
				});
				// Posted after onResponse, so onAfter runs after it on the main thread.
				finish(call, callback);
			}
		});
	}

	@SuppressWarnings("rawtypes")
	private static void fail(Call call, final ResultCallback callback, final Request request, final Exception e) {
		deliver(call, new Runnable() {
			public void run() {
				callback.onError(request, e);
			}
		});
		finish(call, callback);
	}

	@SuppressWarnings("rawtypes")
	private static void finish(final Call call, final ResultCallback callback) {
		deliver(call, new Runnable() {
			public void run() {
				synchronized (calls) {
					// Runs only for Calls that were not canceled; canceled ones were already
					// removed by cancelTag.
					calls.remove(call);
				}
				callback.onAfter();
			}
		});
	}

	/** 在主线程执行，已取消的请求不再回调 */
	private static void deliver(final Call call, final Runnable r) {
		// Each call makes a Handler on the main looper; they all share that looper's queue, which
		// keeps the order in which posts were made.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Checked when the Runnable runs, so a cancel between posting and running still
				// stops the callback.
				if (!call.isCanceled()) {
					r.run();
				}
			}
		});
	}

	public static abstract class ResultCallback<T> {
		/** 回复解析成的类型，取自子类的类型参数 */
		final Type type;

		public ResultCallback() {
			// Reads the type argument of the direct subclass, e.g. new ResultCallback<User>() {}
			// gives User; a subclass without a type argument falls back to String.class.
			Type t = getClass().getGenericSuperclass();
			type = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : String.class;
		}

		public void onBefore(Request request) {
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);

		public void onAfter() {
		}
	}
}
