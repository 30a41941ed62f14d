/*
 * Loads the module table from assets once per process and caches it. A missing or unreadable file
 * is logged and leaves an empty map, and every caller gets the same shared map.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 模块表：assets/config/module.properties，moduleType=入口Activity类名
 */
public class ModuleController {
	private static Map<Integer, TTModule> modules;

	public static synchronized Map<Integer, TTModule> getModule(Context context) {
		if (modules == null) {
			Map<Integer, TTModule> map = new HashMap<Integer, TTModule>();
			Properties p = new Properties();
			try (InputStream in = context.getAssets().open("config/module.properties")) {
				p.load(in);
			} catch (IOException e) {
				LogManager.logEx(e);
			}
			for (String key : p.stringPropertyNames()) {
				map.put(StringUtil.convertToInt(key, -1), new TTModule(p.getProperty(key).trim()));
			}
			modules = map;
		}
		return modules;
	}
}
