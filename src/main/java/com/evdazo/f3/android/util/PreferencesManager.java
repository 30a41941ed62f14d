/*
 * Wraps one private SharedPreferences file that every instance and subclass shares, with a typed
 * getter and setter per key. Strings read back as "" when missing, and ints as 0 unless another
 * default is given. Writes go through apply(), so they show in memory at once and reach disk in
 * the background. Per-user values append the user id to the key, so each id keeps its own entry.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存储（SharedPreferences）
 */
public class PreferencesManager {
	private static final String NAME = "tt_preferences";
	/**
	 * Protected so subclasses can reach the same preferences file directly.
	 */
	protected final SharedPreferences sp;

	public PreferencesManager(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// Missing keys give "", never null, so callers can test length() as getBaiduPushChannelId
		// does.
		return sp.getString(key, "");
	}

	public void savePreference(String key, String value) {
		// apply() does not report failure, and a value read right after returns the new one.
		sp.edit().putString(key, value).apply();
	}

	private int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	private void saveInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	// 平台用户
	public String getUserNewId() { return getString("user_new_id"); }
	public void setUserNewId(String id) { savePreference("user_new_id", id); }
	public String getUserNewPhone() { return getString("user_new_phone"); }
	public void setUserNewPhone(String phone) { savePreference("user_new_phone", phone); }

	// 个人中心，按用户id存
	public void saveUserCentreName(String id, String name) { savePreference("user_centre_name_" + id, name); }
	/**
	 * The key is built from the id. For example, id "5" reads "user_centre_name_5".
	 */
	public String getUserCentreName(String id) { return getString("user_centre_name_" + id); }
	public String getUserSignature(String id) { return getString("user_signature_" + id); }
	/**
	 * Sex defaults to 0 when nothing is stored for that id.
	 */
	public int getUserCentreSex(String id) { return getInt("user_centre_sex_" + id, 0); }
	public String getUserHeadPhotourl(String id) { return getString("user_head_photourl_" + id); }
	public String getPersonalInfo(String id) { return getString("personal_info_" + id); }

	// PushMessageReceiver 存入的百度推送 channel id，未存时为 "00000000"
	public String getBaiduPushChannelId() {
		String id = getString("baidu_push_channelid");
		// An empty stored id counts as missing and gives the fixed default string.
		return id.length() == 0 ? "00000000" : id;
	}

	public void setModuleId(String id) { savePreference("module_id", id); }

	public int getUserLoginType() { return getInt("user_login_type", 0); }
	public void setUserLoginType(int type) { saveInt("user_login_type", type); }
	public int getMsisdnType() { return getInt("msisdn_type", 0); }
	public void setMsisdnType(int type) { saveInt("msisdn_type", type); }

	/**
	 * Stored as a boolean, and false until setShowLoadTipsStatus writes true.
	 */
	public boolean getShowLoadTipsStatus() { return sp.getBoolean("show_load_tips", false); }
	public void setShowLoadTipsStatus(boolean shown) { sp.edit().putBoolean("show_load_tips", shown).apply(); }

	/**
	 * These getters take the caller's default instead of "", so a caller can tell unset from
	 * stored. resetUserInfo removes their keys.
	 */
	public String getSIMId(String def) { return sp.getString("sim_id", def); }
	public void setSIMId(String id) { savePreference("sim_id", id); }
	public String getUserId(String def) { return sp.getString("user_id", def); }
	public void setUserId(String id) { savePreference("user_id", id); }
	public String getUserPassword(String def) { return sp.getString("user_password", def); }
	public void setUserPassword(String pwd) { savePreference("user_password", pwd); }

	public int getUserRegistStatus() { return getInt("user_regist_status", 0); }
	public void setUserRegistStatus(int status) { saveInt("user_regist_status", status); }

	// 换卡时清除用户信息，注册状态回到未注册
	public void resetUserInfo() {
		// Removes all keys in one editor, so a single apply drops them together.
		// user_regist_status then reads 0 again, while server, version and per-id profile keys
		// stay.
		sp.edit().remove("user_id").remove("user_password").remove("sim_id").remove("user_new_id")
				.remove("user_new_phone").remove("user_regist_status").apply();
	}

	// 服务端下发的版本号 / 已解压首页资源的版本号
	public int getVersionCode() { return getInt("version_code", 0); }
	/**
	 * Both default to 0 when unset, so any positive version code compares as newer on first use.
	 */
	public void setVersionCode(int code) { saveInt("version_code", code); }
	public int getAppVersionCode() { return getInt("app_version_code", 0); }
	public void setAppVersionCode(int code) { saveInt("app_version_code", code); }

	// 服务器
	public String getCentralServer() { return getString("central_server"); }
	public void setCentralServer(String s) { savePreference("central_server", s); }
	public String getHttpMainServer() { return getString("http_main_server"); }
	public void setHttpMainServer(String s) { savePreference("http_main_server", s); }
	public String getUDPMainServer() { return getString("udp_main_server"); }
	public void setUDPMainServer(String s) { savePreference("udp_main_server", s); }
	/**
	 * The port defaults to 0 until one is saved.
	 */
	public int getUDPMainServerPort() { return getInt("udp_main_server_port", 0); }
	public void setUDPMainServerPort(int port) { saveInt("udp_main_server_port", port); }

	// 注册短信号码
	public String getRegToicpCMCC() { return getString("reg_toicp_cmcc"); }
	public void setRegToicpCMCC(String s) { savePreference("reg_toicp_cmcc", s); }
	public String getRegToicpUNICOM() { return getString("reg_toicp_unicom"); }
	public void setRegToicpUNICOM(String s) { savePreference("reg_toicp_unicom", s); }
	public String getRegToicpTELECOM() { return getString("reg_toicp_telecom"); }
	public void setRegToicpTELECOM(String s) { savePreference("reg_toicp_telecom", s); }

	/**
	 * Falls back to a built-in color value when no title color is stored.
	 */
	public int getTitleBgColor() { return getInt("title_bg_color", 0xFF2D7BD6); }
}
