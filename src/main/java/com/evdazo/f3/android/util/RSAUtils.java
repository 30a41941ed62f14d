/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text. The input is split into blocks
 * small enough for PKCS#1 padding.
 */
package com.evdazo.f3.android.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
	// 1024 位密钥, PKCS#1 填充每块最多 117 字节
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/** 用 Base64 的 X.509 公钥分块加密 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		// Decodes the Base64 key text, then parses it as an X.509 encoded public key.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < data.length; off += MAX_ENCRYPT_BLOCK) {
			// Each block is encrypted alone and the outputs are concatenated. For example, 300
			// bytes gives blocks of 117, 117 and 66, so three 128-byte outputs with a 1024-bit
			// key. Empty input returns an empty array.
			out.write(cipher.doFinal(data, off, Math.min(MAX_ENCRYPT_BLOCK, data.length - off)));
		}
		return out.toByteArray();
	}
}
