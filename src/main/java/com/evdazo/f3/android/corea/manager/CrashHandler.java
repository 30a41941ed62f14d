/*
 * Captures uncaught exceptions into log files and uploads them later. init must run once: it keeps
 * the earlier default handler and installs this singleton in its place. uncaughtException writes
 * version, device, SDK level, thread name and stack trace, then passes the exception on to the
 * earlier handler. sendCrashReportsToServer posts each file and deletes it only on a successful
 * reply, so failed uploads are tried again on the next call.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 未捕获异常写入 Constants.TT_CRASH，下次启动时上报
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// The application context is kept so the singleton never holds on to an activity.
		mContext = context.getApplicationContext();
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Name is crash-<current millis>.log; TT_CRASH is joined without a separator, so it must
		// already end with one.
		File file = new File(Constants.TT_CRASH + "crash-" + System.currentTimeMillis() + ".log");
		// Creates the folder on the first crash; FileWriter cannot create missing parent folders.
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write("Version: " + Engine.getVersionCode(mContext) + "\nDevice: " + Engine.getUa()
					+ "\nSDK: " + Build.VERSION.SDK_INT + "\nThread: " + thread.getName() + "\n"
					+ Log.getStackTraceString(ex));
		} catch (Exception e) {
			Log.e("CrashHandler", "write report", e);
		}
		// Runs after the report is closed, so the file is on disk before the earlier handler takes
		// over.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	// 逐个上报错误日志，上报成功即删除（同步，需在后台线程调用）
	public void sendCrashReportsToServer(Context context) {
		File[] reports = new File(Constants.TT_CRASH).listFiles();
		// listFiles gives null when the folder is missing or unreadable, which here means there is
		// nothing to send.
		if (reports == null) {
			return;
		}
		String server = Constants.getCentralInterfaceServer(context);
		if (StringUtil.isNullOrEmpty(server)) {
			server = ClientConfig.Global_ServerDomain;
		}
		for (File report : reports) {
			try {
				ContentValues values = new ContentValues();
				values.put("ECID", "690552");
				values.put("ClientType", "a");
				values.put("IMEI", Engine.getIMEI(context));
				values.put("Version", Engine.getVersionCode(context));
				values.put("Log", new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
				// Signed last so the hash covers the log text.
				values.put("Md5Verify", Response.getVerify(values));
				// Blocking network call, which is why this method belongs on a background thread.
				Response r = new Response().execute(server + Constants.INTERFACE_SUBMITERRORLOG, values);
				if (r != null && r.isResult()) {
					report.delete();
				}
			} catch (Exception e) {
				// A failure on one file is logged and the loop moves on to the next file, which
				// stays for a later attempt.
				LogManager.logEx(e);
			}
		}
	}
}
