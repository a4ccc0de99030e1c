/*
 * Sends a password change for Reset_PassWord_Activity. It turns the old password into an
 * 8-character key the same way PasswordKeyHelper does, then signs and posts the request and passes
 * the raw response to activity.handler.
 */
package com.evveza.myway.japanese.login;

import android.os.Message;
import android.util.Log;

import com.evveza.myway.japanese.net.PasswordHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordRunnable implements Runnable{
	final Reset_PassWord_Activity activity;
	
	public ResetPasswordRunnable(Reset_PassWord_Activity _activity){
		this.activity = _activity;
	}
	
	@Override
	public void run() {
		String productId = activity.COMMONDITY_ID;//入力の商品id
		String password = activity.old_password;//入力の元旧密码
		String npwd = activity.new_password;//入力の新密码
		String nc = activity.generateNonce();  //随机数
		String lmt =activity.currentTimestamp();
		String passwordAdd = "YOUR_SIGN_SECRET"+password+nc;
		String p1 = PasswordCrypt.encrypt(passwordAdd);  //旧密码加密
		// Picks characters 3, 4, 6, 8, 11, 20, 21 and 30, so the encrypted text must be at least
		// 31 characters long.
		String pwd = ""+p1.charAt(3)+p1.charAt(4)+p1.charAt(6)+p1.charAt(8)+p1.charAt(11)+p1.charAt(20)+p1.charAt(21)+p1.charAt(30);
		// Keys appear in alphabetical order (lmt, npwd, product_id, pwd), followed by the secret
		// and nonce. The new password goes as entered, the old one only as its derived key.
		String sign = "lmt="+lmt+"&npwd="+npwd+"&product_id="+productId+"&pwd="+pwd+"YOUR_SIGN_SECRET"+nc;
		Map<String, String> params = new HashMap<String, String>();
		params.put("lmt", lmt);
		params.put("pwd", pwd);
		params.put("npwd", activity.new_password);
		params.put("product_id", productId);
		params.put("nc", nc);
		String ss = (PasswordCrypt.encrypt(sign));
		// Only the first 8 characters of the encrypted signature are sent, as ss.
		ss = ss.substring(0, 8);
		params.put("ss", ss);
		String s = PasswordHttpUtils.post("https://www.band-service.example/api/password.php", params,"utf-8");
		Log.i("Reset_PassWord_Activity", "s:" + s);
		Message msg = Message.obtain();
		msg.obj = s;
		activity.handler.sendMessage(msg);
	}
}
