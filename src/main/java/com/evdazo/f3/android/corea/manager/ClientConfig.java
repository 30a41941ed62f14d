/*
 * Process-wide settings kept as plain mutable static fields: server hosts, third-party login
 * switches, role and card-level permission flags, and platform keys. Nothing here is synchronized
 * or persisted, so values set at runtime last only for the life of the process.
 */
package com.evdazo.f3.android.corea.manager;

import com.evdazo.f3.android.corea.entity.RoleDisableResultEntity;

import java.util.List;
import java.util.Map;

/**
 * 客户端静态配置；主机为占位地址，不以 "/" 结尾
 */
public class ClientConfig {
	/**
	 * Request code appends interface paths directly, e.g. Global_ServerDomain +
	 * INTERFACE_GET_CLIENTPARAM, so any host set here must keep that form.
	 */
	public static String ModuleServer = "http://mod.example";
	public static String Global_ServerDomain = "http://server.example";

	// 第三方登录开关
	public static boolean HAVE_QQ_LOGIN = false;
	public static boolean HAVE_WECHAT_LOGIN = false;
	public static boolean HAVE_SINA_LOGIN = false;

	// 角色 / 会员卡等级权限控制
	public static boolean isEnableRoleControl = false;
	public static boolean isEnableCardLevelControl = false;
	/**
	 * Left null until something assigns it, so readers must handle null.
	 */
	public static Map<String, List<RoleDisableResultEntity.UserDisabledAuth>> roleDisabledModules;
	public static String roleId = "";

	// 第三方平台 key，由 GetThirdPartConfig 下发
	public static String SINA_WEIBO_CALLBACK_URL = "";
	public static String SINA_WEIBO_KEY = "";
	public static String SINA_WEIBO_SECRET = "";
	public static String TENCENT_WEIBO_AUTH_CALLBACK = "";
	public static String TENCENT_WEIBO_CONSUME_KEY = "";
	public static String TENCENT_WEIBO_CONSUME_SECRET = "";
	public static String QQ_API_KEY = "";
	public static String QQZONE_CONSUME_KEY = "";
	public static String QQZONE_CONSUME_SECRET = "";
	public static String WEIXIN_APP_ID = "";
	public static String WEIXIN_APP_SECRET = "";
	public static String BAIDU_PUSH_API_KEY = "";

	/**
	 * Returns this static field, which is separate from the key stored by PushbPreferences.
	 */
	public static String getBaiduPushApiKey() {
		return BAIDU_PUSH_API_KEY;
	}
}
