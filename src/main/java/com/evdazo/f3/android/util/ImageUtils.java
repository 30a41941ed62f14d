/*
 * Decodes an image file downsampled by a power of two so it fits within the given bounds.
 */
package com.evdazo.f3.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/** 按不超过 maxWidth x maxHeight 的比例采样解码图片 */
	public static Bitmap decode(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until both scaled sides fit. For example, 4000x3000 into 1000x1000
		// tries 1, then 2, then 4, giving 1000x750.
		while (opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
