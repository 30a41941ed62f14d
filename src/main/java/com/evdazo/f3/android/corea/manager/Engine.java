/*
 * Gathers device and app facts and starts screens. A lazily created singleton keeps only the
 * application context, which it uses for the IMSI lookup; the other helpers are static and take a
 * context on each call. Both identifier lookups turn a missing permission into a fallback instead
 * of an exception. showAppHome chooses the launch activity from the shell id and the module table,
 * defaulting to HomeUI.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evdazo.f3.android.corea.ui.HomeUI;
import com.evdazo.f3.android.util.NetUtils;
import com.evdazo.f3.android.util.Utils;
import com.evdazo.f3.android.util.base.StringUtil;

/**
 * 设备与应用信息，页面跳转
 */
public class Engine {
	private static Engine me;
	private final Context context;

	private Engine(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		getMe(context);
	}

	/**
	 * Synchronized so two threads cannot each create an instance; the first caller's context wins
	 * and later contexts are ignored.
	 */
	public static synchronized Engine getMe(Context context) {
		if (me == null) {
			me = new Engine(context.getApplicationContext());
		}
		return me;
	}

	// SIM 卡 IMSI，读不到时为 null
	public String getImsi() {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean hasInternet(Context context) {
		return NetUtils.isNetworkAvailable(context);
	}

	public static int getVersionCode(Context context) {
		return Utils.getVersionCode(context);
	}

	// 系统不给 IMEI 时用 ANDROID_ID
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// 无权限
		}
		// Also covers devices that return null or an empty id without throwing.
		if (StringUtil.isNullOrEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null, so the value can go straight into request parameters.
		return imei == null ? "" : imei;
	}

	public static String getUa() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	// 在 HomeUI 中打开网页
	public static void viewUrl(Context context, String url, String title) {
		Intent intent = new Intent(context, HomeUI.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// A non-activity context such as the application one needs NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// 进入应用首页：运营壳配置的模块入口，否则 HomeUI（同 WelcomeUINew）
	public static void showAppHome(Activity activity) {
		String entranceClass = HomeUI.class.getName();
		// 14 is the default handed to convertToInt for a shell_id it cannot convert, such as an
		// empty value.
		int shellId = StringUtil.convertToInt(ShellController.getShellIDByShellConfig(activity), 14);
		// The module map is keyed by that id; with no entry for it, entranceClass stays HomeUI.
		TTModule module = ModuleController.getModule(activity.getApplicationContext()).get(shellId);
		if (module != null) {
			entranceClass = module.getModuleEnter();
		}
		Intent intent = new Intent();
		// The class is set by name, so a wrong name in module.properties only fails when the
		// activity is started.
		intent.setClassName(activity.getApplicationContext(), entranceClass);
		activity.startActivity(intent);
	}
}
