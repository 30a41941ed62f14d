/*
 * Gson model of the role-disable reply: a list of modules, each pairing a module id with the roles
 * that have it disabled. Unlike the other replies, code is kept as a String here, so checks
 * against it compare text, not the number 1.
 */
package com.evdazo.f3.android.corea.entity;

import java.util.List;

/**
 * 角色禁用模块的回复（Gson）：{"code":"1","data":[{"id":模块ID,"userdisabledAuths":[{"roleId":...}]}]}
 */
public class RoleDisableResultEntity {
	private String code;
	private List<UserDisabledEntity> data;

	public String getCode() {
		return code;
	}

	public List<UserDisabledEntity> getData() {
		return data;
	}

	/** 一个模块及禁用它的角色 */
	public static class UserDisabledEntity {
		private String id;
		private List<UserDisabledAuth> userdisabledAuths;

		public String getId() {
			return id;
		}

		public List<UserDisabledAuth> getUserdisabledAuths() {
			return userdisabledAuths;
		}
	}

	/** 禁用该模块的角色 */
	public static class UserDisabledAuth {
		String roleId;
	}
}
