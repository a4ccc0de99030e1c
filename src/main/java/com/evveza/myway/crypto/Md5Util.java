/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and renders it as 32
 * lowercase hex characters.
 */
package com.evveza.myway.crypto;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * 将字符串转换成32位，小写的十六进制的Md5字符串
	 */
	public static final String hexMd5(String str) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			byte[] strTemp = str.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] buf = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Masking after the shift discards sign extension, so the byte 0xAB yields 'a'
				// then 'b'.
				buf[k++] = hexDigits[byte0 >> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(buf);
		} catch (Exception e) {
		}
		// A null input or any exception leaves this null.
		return result;
	}
}
