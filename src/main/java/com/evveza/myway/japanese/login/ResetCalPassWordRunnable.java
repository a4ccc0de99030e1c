/*
 * Builds and posts a password-change request, then forwards the reply. It reads the product ID and
 * the old and new passwords that the text watchers left on the activity, and adds a nonce and a
 * timestamp. It sends eight characters of the encrypted old password as pwd and signs the request
 * with ss. The reply string goes to activity.handler as msg.obj.
 */
package com.evveza.myway.japanese.login;

import android.os.Message;
import android.util.Log;

import com.evveza.myway.japanese.net.PasswordHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetCalPassWordRunnable implements Runnable{
	final Reset_Cal_PassWord_Activity activity;
	
	public ResetCalPassWordRunnable(Reset_Cal_PassWord_Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String id = activity.COMMONDITY_ID;
		String oldPwd = activity.old_password;
		String newPwd = activity.new_password;
		String nc = activity.generateNonce();
		
		String lmt = activity.currentTimestamp();
		String strOld = "SIGN_SECRET_PLACEHOLDER" + oldPwd + nc;
		strOld = PasswordCrypt.encrypt(strOld);
		
		//取加密結果中固定位置的八個字元作為送出的密碼
		String pwd = "" + strOld.charAt(3) + strOld.charAt(4) + strOld.charAt(6) + strOld.charAt(8) + strOld.charAt(11) + strOld.charAt(20) + strOld.charAt(21) + strOld.charAt(30);
		
		// Keys appear in alphabetical order, and nc is appended after the fixed string rather than
		// as a key=value pair.
		String strSign = "lmt=" + lmt + "&npwd=" + newPwd + "&product_id=" + id + "&pwd=" + pwd + "SIGN_SECRET_PLACEHOLDER" + nc;
		
		Map params = new HashMap();
		params.put("lmt",lmt);
		params.put("pwd", pwd);
		params.put("npwd", newPwd);
		params.put("product_id", id);
		params.put("nc", nc);
		
		String ss = PasswordCrypt.encrypt(strSign);
		// The encrypt result must have at least 8 characters here, and at least 31 for the pwd
		// step above; otherwise charAt or substring throws StringIndexOutOfBoundsException and run
		// ends.
		ss = ss.substring(0, 8);
		
		params.put("ss", ss);	
		
		System.out.println("加密结果:" + PasswordCrypt.encrypt(strSign).substring(0,8));
		
		String s = PasswordHttpUtils.post("https://www.service.example/api/password.php", params, "utf-8");
		
		Log.i("ResetPassWordRunnable","s:" + s);	
		
        Message msg = Message.obtain();
        msg.obj = s;
        activity.handler.sendMessage(msg);
		
		try {
			String test = "lmt=" + lmt + "&product_id=5f980kp301nf6xa4enlj" + "&pwd=1234" + "SIGN_SECRET_PLACEHOLDER" + "12345678";
			Log.i("ResetPassWordRunnable", "测试:" + PasswordCrypt.encrypt(test));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
