/*
 * Offers static text helpers. encrypt takes the text's UTF-8 bytes, encrypts them with TripleDes
 * under a fixed key, Base64-encodes the result and strips all whitespace. md5 delegates to
 * Md5Util, and getPassphrase returns a fixed string.
 */
package com.evveza.myway.crypto;

import android.util.Base64;

import java.util.regex.Pattern;

public class Encryptor {
	private static byte[] key = Base64.decode("12345678901234567890123456789000", Base64.DEFAULT);
	private static String passphrase = "APP_SECRET_PLACEHOLDER";
	public static String getPassphrase() {
		return passphrase;
	}
	public static String md5(String text) {
		return Md5Util.hexMd5(text);
	}

    public static String encrypt(String text) {
        try {
            byte[] src = text.getBytes("UTF-8");
            text = Base64.encodeToString(TripleDes.encryptDesEde(key, src), Base64.DEFAULT);
        } catch (Throwable t) {
            // Any failure, including checked cipher exceptions, reaches the caller unchanged even
            // though no throws clause is declared.
            throw Encryptor.<RuntimeException>sneakyThrow(t);
        }
        
        // Base64.DEFAULT wraps long output with newlines; removing them yields one unbroken line.
        return removeWhitespace(text);
    }
    
    public static String removeWhitespace(String str) {
        return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
    }

    // Rethrows any exception, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
    
}
