package com.evveza.myway.japanese.login;

import java.security.MessageDigest;

public class Encryptor
{
  // The hash the sign and password strings use (PasswordCrypt.encrypt): hex MD5, as md5Hex
  public static String encrypt(String paramString)
  {
    return md5Hex(paramString);
  }

  // Returns the lowercase hex MD5 digest, or null if hashing fails
  public static final String md5Hex(String paramString)
  {
    int j = 0;
    String str = null;
    char[] arrayOfChar1 = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
    try
    {
      byte[] arrayOfByte1 = paramString.getBytes();
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(arrayOfByte1);
      byte[] arrayOfByte2 = localMessageDigest.digest();
      int i = arrayOfByte2.length;
      char[] arrayOfChar2 = new char[i * 2];
      int k = 0;
      while (j < i)
      {
        byte b = arrayOfByte2[j];
        int m = k + 1;
        arrayOfChar2[k] = arrayOfChar1[(0xF & b >> 4)];
        k = m + 1;
        arrayOfChar2[m] = arrayOfChar1[(b & 0xF)];
        j++;
      }
      str = new String(arrayOfChar2);
    }
    catch (Exception localException)
    {
    }
    return str;
  }
}
