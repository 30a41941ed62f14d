/*
 * Copies a stream into a file and extracts a zip archive entry by entry under a directory. Both go
 * through one buffered copy loop.
 */
package com.evdazo.f3.android.util.base;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	// 流写入文件
	public static void inputstreamtofile(InputStream in, File file) throws IOException {
		file.getParentFile().mkdirs();
		// Try-with-resources closes both streams on exit, including the stream the caller passed
		// in.
		try (InputStream is = in; OutputStream os = new FileOutputStream(file)) {
			copy(is, os);
		}
	}

	// 解压 zipPath 到 outDir（唯一的调用方 isAsset 传 false：zipPath 是文件）
	public static void decompression(Context context, String zipPath, String outDir, boolean isAsset) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			// getNextEntry moves to the next entry and returns null after the last one.
			while ((entry = zis.getNextEntry()) != null) {
				File f = new File(outDir, entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// An entry can come before the folder entry that holds it, so parent folders are
				// made for each file.
				f.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(f)) {
					// Only the entry's output stream is closed here. zis must stay open because
					// getNextEntry still reads from it.
					copy(zis, os);
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at the end. For a ZipInputStream this is the end of the current entry,
		// which is why copy can run per entry.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
