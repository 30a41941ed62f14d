/*
 * Small string helpers: blank and empty-list checks, lenient integer parsing, and lowercase hex
 * MD5.
 */
package com.evdazo.f3.android.util.base;

import java.security.MessageDigest;
import java.util.List;

public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		// Whitespace-only text counts as empty, so "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	public static int convertToInt(String s, int def) {
		try {
			// Null, blank or non-numeric input lands in the catch and yields def. For example, "
			// 42 " gives 42 and "4x" gives def.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	// 32位小写MD5
	public static String toMD5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// b & 0xff stops negative bytes from sign-extending, so each of the 16 bytes
				// becomes exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
