/*
 * Encrypts a byte array with Triple DES (DESede) in ECB mode with PKCS5 padding. The secret key is
 * built from the raw key bytes through a key factory, and failures surface as the declared checked
 * exceptions.
 */
package com.evveza.myway.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDes {
 public static byte[] encryptDesEde(byte[] key, byte[] src) throws 
    InvalidKeyException, NoSuchAlgorithmException, 
    InvalidKeySpecException, BadPaddingException, 
    IllegalBlockSizeException, NoSuchPaddingException {
   // DESedeKeySpec needs at least 24 key bytes, uses only the first 24, and throws
   // InvalidKeyException if fewer are given.
   DESedeKeySpec desKey = new DESedeKeySpec(key);
   // Create a cipher
   SecretKeyFactory dSkf = SecretKeyFactory.getInstance("desede");
   SecretKey dSSkey = dSkf.generateSecret(desKey);
   // PKCS5 padding adds 1 to 8 bytes, so a 5-byte input encrypts to 8 bytes and a 16-byte input to
   // 24.
   Cipher dCipher = Cipher.getInstance("desede/ECB/PKCS5Padding");

   // Initialize the cipher for encryption
   dCipher.init(Cipher.ENCRYPT_MODE, dSSkey);

   // Encrypt the plaintext
   byte[] encrypted = dCipher.doFinal(src);
   return encrypted;
 }
}
