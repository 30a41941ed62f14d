/*
 * Application entry that publishes itself as the static CONTEXT, then sets up the image loader
 * with default settings and installs CrashHandler as the default handler for uncaught exceptions.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
	public static Context CONTEXT;
	// 0 不在前台，1 在前台
	private int notify_State;

	@Override
	public void onCreate() {
		super.onCreate();
		CONTEXT = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		CrashHandler.getInstance().init(this);
	}

	public int getNotify_State() {
		return notify_State;
	}

	public void setNotify_State(int state) {
		notify_State = state;
	}
}
