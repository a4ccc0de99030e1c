/*
 * Password encryption entry point: encrypt passes the text straight to Encryptor.encrypt and
 * returns its result.
 */
package com.evveza.myway.japanese.login;

import android.util.Base64;

public class PasswordCrypt {
	private static String salt = "12345678";
	private static byte[] keyBytes =  Base64.decode("12345678901234567890123456789000", Base64.DEFAULT);
	public static String encrypt(String plainText){
		return Encryptor.encrypt(plainText);
	}
}
