/*
 * Reads this app's own versionCode from the package manager, returning 0 if the package lookup
 * fails.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	// 当前应用的 versionCode
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
