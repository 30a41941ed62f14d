/*
 * Signs a parameter map by hashing a canonical query string, so the same parameters give the same
 * signature whatever their insertion order.
 */
package com.evdazo.f3.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MD5Utils {

	/** 参数按键名排序, 拼成 k1=v1&k2=v2 后取 MD5 (小写十六进制) */
	public static String md5Signature(HashMap<String, String> params) throws NoSuchAlgorithmException {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts the keys, so {b=2, a=1} becomes "a=1&b=2". A null value is written as
		// "null".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes());
		StringBuilder hex = new StringBuilder();
		// b & 0xff turns the byte into 0..255, so each byte prints as exactly two hex digits and
		// the result has 32 characters.
		for (byte b : d) hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
