/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text through Base64Utils. Both directions log any failure to DeviceReport and return
 * null.
 */
package com.ixraren.vas.common.utils;

import android.content.Context;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible AES encryption of short texts under a key taken from the package name, stored as
 * Base64 text. decrypt gives null for a text it cannot read.
 */
public class CryptoUtils {

	public static String encrypt(Context context, String text) {
		try {
			byte[] data = cipher(context, Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			return new String(Base64Utils.encode(data), "US-ASCII");
		} catch (Exception e) {
			DeviceReport.error(e.toString());
			return null;
		}
	}

	public static String decrypt(Context context, String text) {
		try {
			byte[] data = cipher(context, Cipher.DECRYPT_MODE).doFinal(Base64Utils.decode(text));
			return new String(data, "UTF-8");
		} catch (Exception e) {
			DeviceReport.error(e.toString());
			return null;
		}
	}

	private static Cipher cipher(Context context, int mode) throws Exception {
		// MD5 gives 16 bytes, which AES takes as a 128-bit key, so text encrypted under one
		// package name decrypts only under that same name.
		byte[] key = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
