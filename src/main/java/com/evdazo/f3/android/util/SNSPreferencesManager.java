/*
 * Reads the stored platform user id as an int through StringUtil.convertToInt, with 0 as the
 * fallback.
 */
package com.evdazo.f3.android.util;

import android.content.Context;

import com.evdazo.f3.android.util.base.StringUtil;

/**
 * SNS 配置：用户即自动登录存入的平台用户
 */
public class SNSPreferencesManager extends PreferencesManager {

	public SNSPreferencesManager(Context context) {
		super(context);
	}

	public int getUID() {
		return StringUtil.convertToInt(getUserNewId(), 0);
	}
}
