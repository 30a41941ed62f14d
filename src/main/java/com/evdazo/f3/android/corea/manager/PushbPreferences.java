/*
 * Thin wrapper over the private "pushb_preferences" SharedPreferences file; writes use apply and
 * are saved in the background, and the sound and vibrate alerts read as true until set otherwise.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送配置
 */
public class PushbPreferences {
	private final SharedPreferences sp;

	public PushbPreferences(Context context) {
		sp = context.getSharedPreferences("pushb_preferences", Context.MODE_PRIVATE);
	}

	public String getBaiduPushApiKey() {
		// Empty string when no key has been stored.
		return sp.getString("baidu_push_apikey", "");
	}

	public void setBaiduPushApiKey(String key) {
		sp.edit().putString("baidu_push_apikey", key).apply();
	}

	public boolean getSettingSoundAlert() {
		return sp.getBoolean("setting_sound_alert", true);
	}

	public boolean getSettingVibrateAlert() {
		return sp.getBoolean("setting_vibrate_alert", true);
	}
}
