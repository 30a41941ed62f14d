package com.evdazo.f3.android.util.imageutils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderOptions {

	/** 头像: 内存和磁盘缓存 */
	public static DisplayImageOptions headerImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
}
