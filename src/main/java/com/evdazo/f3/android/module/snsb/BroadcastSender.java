/*
 * Wraps a context to send a broadcast built from an action string alone, with no package set on
 * the Intent.
 */
package com.evdazo.f3.android.module.snsb;

import android.content.Context;
import android.content.Intent;

public class BroadcastSender {
	private Context mContext;

	public BroadcastSender(Context context) {
		mContext = context;
	}

	public void broadcast(String action) {
		mContext.sendBroadcast(new Intent(action));
	}
}
