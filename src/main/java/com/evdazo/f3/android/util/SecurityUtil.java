/*
 * Decrypts Base64 text with DES in ECB mode and returns the plaintext as UTF-8.
 */
package com.evdazo.f3.android.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

	// DES/ECB/PKCS5 解密 Base64 数据；key 不足8字节补0，超出取前8字节
	public static String desDecrypt(String data, String key) throws Exception {
		// Null or empty data returns "" before the key is used.
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// Arrays.copyOf pads with zero bytes or cuts to 8. For example, a 5-byte key gets three
		// zero bytes added.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES"));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}
}
