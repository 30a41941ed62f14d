/*
 * Builds display options for Universal Image Loader.
 */
package com.evdazo.f3.android.util.imageutils;

import com.evdazo.f3.ec690552.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderOptions {

	/** 头像: 内存和磁盘缓存，无图时显示默认头像 */
	public static DisplayImageOptions headerImageOptions() {
		// Caches in memory and on disk, and applies the EXIF orientation. The same default head
		// drawable covers the loading, empty-URI and failed states.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.sns_default_head).showImageForEmptyUri(R.drawable.sns_default_head)
				.showImageOnFail(R.drawable.sns_default_head).build();
	}
}
