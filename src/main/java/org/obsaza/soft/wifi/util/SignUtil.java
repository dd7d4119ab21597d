/*
 * Builds request signatures. signParams pairs each parameter character with a key character,
 * cycling through the key, and writes ((p+k)<<1)+1 as comma-separated decimals. It Base64-encodes
 * that text without padding and reorders it with shuffleDigest. md5 returns a lowercase hex
 * digest.
 */
package org.obsaza.soft.wifi.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignUtil {

	// 加密算法
	public final String signParams(String params, String key) {
		char[] charParams = params.toCharArray();
		char[] charKey = key.toCharArray();
		String strResult = "";
		int paramCount = charParams.length;
		int keyLen = charKey.length;
		int keyInt = 0;
		for (int i = 0; i < paramCount; i++) {
			if (keyInt == keyLen) {
				keyInt = 0;
			}
			// Example: 'a' (97) with 'b' (98) gives (195<<1)+1 = 391, written "391,".
			int temp = (charParams[i] + charKey[keyInt]) << 1;
			strResult = new StringBuilder().append(strResult).append(temp + 1).append(",").toString();
			keyInt++;
		}
		return shuffleDigest(base64Encode(strResult));
	}

	public static String md5(String inStr) {
		String outStr = new String();
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(inStr.getBytes());
			byte[] md5StrBuff = md5.digest();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < md5StrBuff.length; i++) {
				int num = (int) md5StrBuff[i];
				// Maps each signed byte to 0..255 and pads values below 16, so every byte becomes
				// two hex digits, 32 characters in all.
				if (num < 0) {
					num = 256 + num;
				}
				if (num < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(num));
			}
			outStr = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return outStr;
	}

	// 错位摘要计算
	public static String shuffleDigest(String md5) {
		int len = md5.length();
		// Swaps the first and last four characters, so "ABCDmidWXYZ" becomes "WXYZmidABCD". Input
		// shorter than eight characters throws.
		md5 = md5.substring(len - 4, len) + md5.substring(4, len - 4)
				+ md5.substring(0, 4);
		return md5;
	}

	public static String base64Encode(String input) {
		byte[] bytes = input.getBytes();
		byte[] base64Bytes = Base64.encode(bytes, Base64.NO_WRAP);
		String baseCode = new String(base64Bytes);
		return baseCode.replaceAll("=", "");
	}

}
