/*
 * Shows short toasts, using App.CONTEXT when no context is given so callers need not hold one.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.App;

public class EasyToast {

	public static void showShort(int resId) {
		Toast.makeText(App.CONTEXT, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(String msg) {
		showShort(App.CONTEXT, msg);
	}

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
