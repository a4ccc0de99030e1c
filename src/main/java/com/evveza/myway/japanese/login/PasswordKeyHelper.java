/*
 * Derives an 8-character key from a password and nonce. It encrypts the fixed prefix, the password
 * and the nonce, concatenated in that order, and joins characters 3, 4, 6, 8, 11, 20, 21 and 30 of
 * the result.
 */
package com.evveza.myway.japanese.login;

public class PasswordKeyHelper {
String password; 
String nonce;
public PasswordKeyHelper() {
}
public PasswordKeyHelper(String password,String nonce) {
	this.password = password;
	this.nonce = nonce;
}

public String buildSignature() {
	String res="";
	String word = "YOUR_SIGN_SECRET"+password+nonce;
	
	
	String secondResult=PasswordCrypt.encrypt(word );
	//需要将第3，4，6，8，11，20，21，30，位拼乘一个字符
	char a=secondResult.charAt(3);
	char b=secondResult.charAt(4);
	char c=secondResult.charAt(6);
	char d=secondResult.charAt(8);
	char e=secondResult.charAt(11);
	char f=secondResult.charAt(20);
	char g=secondResult.charAt(21);
	char h=secondResult.charAt(30);
	 res=""+a+b+c+d+e+f+g+h;
	
	 return res;
}

}
