/*
 * Shows a short toast through the static App.CONTEXT, so callers need no Activity.
 */
package com.evdazo.f3.android.util.utils_new;

import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.App;

public class ToastUtils {

	public static void showToast(String msg) {
		Toast.makeText(App.CONTEXT, msg, Toast.LENGTH_SHORT).show();
	}
}
