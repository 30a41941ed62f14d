package com.evdazo.f3.android.util.base;

import java.io.File;

public class FileUtils {

	/** 建目录; isFolder 为 false 时 path 是文件, 建其上级目录 */
	public static boolean createDirs(String path, boolean isFolder) {
		File dir = isFolder ? new File(path) : new File(path).getParentFile();
		// True if the directory already existed or was created, false if mkdirs failed.
		return dir.exists() || dir.mkdirs();
	}
}
