/*
 * Wraps android.util.Log. For exceptions, logPushForGeiTui and direct logSysInfo calls, it also
 * appends a timestamped line to syslog.txt under Constants.TT_ROOT. File access is synchronized on
 * the class, so lines from different threads do not interleave.
 */
package com.evdazo.f3.android.util;

import android.util.Log;

import com.evdazo.f3.android.corea.manager.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：android.util.Log，系统日志另写入 Constants.TT_ROOT 下的文件
 */
public class LogManager {
	private static final String TAG = "F3";
	private static final String SYS_LOG = "syslog.txt";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(Class<?> c, String msg) {
		Log.d(c.getSimpleName(), msg);
	}

	public static void e(Class<?> c, String msg) {
		Log.e(c.getSimpleName(), msg);
	}

	public static void logEx(Exception e) {
		// Logs the exception with its stack to logcat, then writes the full stack text to the
		// system log file.
		Log.e(TAG, String.valueOf(e), e);
		logSysInfo(Log.getStackTraceString(e));
	}

	public static void logPushForGeiTui(String msg) {
		Log.d("push", msg);
		logSysInfo(msg);
	}

	// 追加一行到系统日志
	public static synchronized void logSysInfo(String msg) {
		Log.i(TAG, msg);
		File file = new File(Constants.TT_ROOT + SYS_LOG);
		// Creates the parent folder when missing, so opening the file for append does not fail.
		file.getParentFile().mkdirs();
		// Opens in append mode and closes automatically. A write failure is only logged as a
		// warning, never thrown to the caller.
		try (FileWriter w = new FileWriter(file, true)) {
			w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
		} catch (IOException e) {
			Log.w(TAG, "syslog: " + e);
		}
	}

	// 删除系统日志；fileName 为空时删除默认日志
	public static synchronized void deleteSysLog(String fileName) {
		// Only null selects syslog.txt. Any other value is taken as a file name under TT_ROOT.
		new File(Constants.TT_ROOT + (fileName == null ? SYS_LOG : fileName)).delete();
	}
}
