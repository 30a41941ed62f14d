/*
 * Puts plain text on the system clipboard with a null label, replacing the previous primary clip.
 */
package com.evdazo.f3.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Util {

	/** 复制到剪贴板 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
