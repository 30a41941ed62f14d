/*
 * Gson model of the auto-login reply; unlike Response4Java it exposes the raw int code instead of
 * a success check, and data carries user id, msisdn, name and role id.
 */
package com.evdazo.f3.android.corea.personalcentre;

/** 自动登录的回复（Gson）：{"code":1,"message":"...","data":{"userId","msisdn","userName","roleId"}} */
public class OutAutoLoginBean {
	private int code;
	private Data data;

	public int getCode() {
		return code;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String userId;
		private String msisdn;
		private String userName;
		private String roleId;

		public String getUserId() {
			return userId;
		}

		public String getMsisdn() {
			return msisdn;
		}

		public String getUserName() {
			return userName;
		}

		public String getRoleId() {
			return roleId;
		}
	}
}
