/*
 * Downloads a URL to a file on the calling thread, which blocks until done. It reports 1 for
 * success or 0 for failure, both as the return value and, when a Handler is given, as the what of
 * an empty message.
 */
package com.evdazo.f3.android.util;

import android.os.Handler;

import com.evdazo.f3.android.util.base.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownLoad {

	/** HTTP 下载到 path; 1 成功, 0 失败; handler 非空时收到结果 */
	public static int downloadFile(String url, String path, Handler handler) {
		int result = 0;
		File file = new File(path);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status but 200 leaves result at 0 and writes no file.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				FileUtils.createDirs(path, false);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				out.close();
				in.close();
				result = 1;
			}
			conn.disconnect();
		} catch (Exception e) {
			LogManager.logEx(e);
			// On an exception, the possibly partial file at path is deleted and result stays 0.
			file.delete();
		}
		if (handler != null)
			handler.sendEmptyMessage(result);
		return result;
	}
}
