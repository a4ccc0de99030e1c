/*
 * Reacts to the reply string in msg.obj: OK saves activity.new_password and shows success, NG with
 * 1002 or 1004 shows an error, and other NG codes show nothing.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;

class ResetPassWordResultHandler extends Handler{
	final Reset_PassWord_Activity activity;
	
	ResetPassWordResultHandler(Reset_PassWord_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String s = (String) msg.obj;
		if(s.contains("OK")){
			
			activity.prefs.edit().putString("com_spark_trip_commondity_password", activity.new_password).commit();
			
			if(!activity.isFinishing())
				activity.showSuccessDialog("お知らせ","パスワードが変更されました。");
		}else if(s.contains("NG")){
			if((s.contains("1002") || s.contains("1004")) && !activity.isFinishing())
				activity.showDialog("エラー", "商品IDとパスワードを確認してから、もう一度実行してください。");
		}else{
			// A reply with neither OK nor NG counts as a network error only when
			// AppUtil.passwordRequestFailed is set. The flag is cleared even when the activity is
			// finishing and no dialog appears.
			if(com.evveza.myway.connection.AppUtil.passwordRequestFailed){
				if(!activity.isFinishing())
					activity.showDialog("エラー", "インターネットエラーが発生しました\n回線を確認してから、リトライしてください。");
				com.evveza.myway.connection.AppUtil.passwordRequestFailed = false;
			}
				
		}

	}
}
