/*
 * Reads the shell properties from assets once and caches them; a load failure is logged and leaves
 * empty properties, so both getters then return empty results instead of failing.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;

import com.evdazo.f3.android.util.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 运营壳配置：assets/config/shell.properties（shell_id 当前壳，shell_list 壳列表，逗号分隔）
 */
public class ShellController {
	private static Properties config;

	private static synchronized Properties load(Context context) {
		if (config == null) {
			config = new Properties();
			try (InputStream in = context.getAssets().open("config/shell.properties")) {
				config.load(in);
			} catch (IOException e) {
				LogManager.logEx(e);
			}
		}
		return config;
	}

	public static List<String> getShellItemList(Context context) {
		List<String> list = new ArrayList<String>();
		// e.g. " a, ,b" gives [a, b]: each piece is trimmed and empty pieces are dropped; a
		// missing key gives an empty list.
		for (String id : load(context).getProperty("shell_list", "").split(",")) {
			if (id.trim().length() > 0) {
				list.add(id.trim());
			}
		}
		return list;
	}

	public static String getShellIDByShellConfig(Context context) {
		return load(context).getProperty("shell_id", "").trim();
	}
}
