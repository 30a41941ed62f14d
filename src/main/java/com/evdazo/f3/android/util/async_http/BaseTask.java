/*
 * Runs the abstract doWork on the AsyncTask worker thread. Any exception is logged and becomes a
 * null result, so onPostExecute gets null instead of an error.
 */
package com.evdazo.f3.android.util.async_http;

import android.os.AsyncTask;

import com.evdazo.f3.android.util.LogManager;

/** 后台执行doWork的AsyncTask，结果即doWork的返回值（出错为null） */
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return doWork(params);
		} catch (Exception e) {
			LogManager.logEx(e);
			return null;
		}
	}

	public abstract Object doWork(Object... param) throws Exception;
}
