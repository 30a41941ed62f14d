/*
 * Groups the device's images by parent folder name, newest modified first. A single MediaStore
 * query over external images reads each file path. Every path goes into an all-images entry and
 * into the entry for its parent directory name, which is created the first time that name is seen.
 * The LinkedHashMap keeps folders in the order their newest image appeared, and the all-images
 * entry is always first.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evdazo.f3.android.module.snsc.entity.FileTraversal;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageUtil {

	/** 本机图片按文件夹分组；第 0 项为所有图片 */
	public static List<FileTraversal> getLocalImgFileList(Context context) {
		FileTraversal all = new FileTraversal();
		all.filename = "所有图片";
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor gives a list holding only the empty all-images entry.
		if (c != null) {
			while (c.moveToNext()) {
				String path = c.getString(0);
				// Folders are keyed by name only, so two directories with the same name, such as
				// two named Camera, merge into one entry.
				String dir = new File(path).getParentFile().getName();
				FileTraversal f = folders.get(dir);
				if (f == null) {
					f = new FileTraversal();
					f.filename = dir;
					folders.put(dir, f);
				}
				f.fileContent.add(path);
				all.fileContent.add(path);
			}
			c.close();
		}
		List<FileTraversal> list = new ArrayList<FileTraversal>();
		list.add(all);
		list.addAll(folders.values());
		return list;
	}
}
