/*
 * One Gson class serves both levels of the reply: the outer object gets code and data, and data is
 * a second instance whose account strings and login switches come from the inner JSON. Account
 * fields on the outer object stay unset, so read them through getData().
 */
package com.evdazo.f3.android.corea.personalcentre;

/**
 * GetThirdPartConfig的回复（Gson）：{"code":1,"message":"...","data":{各平台账号（DES加密，"key|secret|..."）, 三方登录开关}}
 */
public class InLoginAuthorize {
	private int code;
	private InLoginAuthorize data;

	private String sinaWeiBoDeveloperAccount;
	private String weixinDeveloperAccount;
	private String qqDeveloperAccount;
	private String baiduDeveloperAccount;
	private boolean haveQQLogin;
	private boolean haveWECHATLogin;
	private boolean haveSINALogin;

	public boolean success() {
		return code == 1;
	}

	public InLoginAuthorize getData() {
		return data;
	}

	public String getSinaWeiBoDeveloperAccount() {
		return sinaWeiBoDeveloperAccount;
	}

	public String getWeixinDeveloperAccount() {
		return weixinDeveloperAccount;
	}

	public String getQqDeveloperAccount() {
		return qqDeveloperAccount;
	}

	public String getBaiduDeveloperAccount() {
		return baiduDeveloperAccount;
	}

	public boolean haveQQLogin() {
		return haveQQLogin;
	}

	public boolean haveWECHATLogin() {
		return haveWECHATLogin;
	}

	public boolean haveSINALogin() {
		return haveSINALogin;
	}
}
