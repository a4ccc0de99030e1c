/*
 * Turns the reply string in msg.obj into feedback: a reply containing OK saves
 * activity.new_password to preferences and shows success, NG together with 1004 shows an error,
 * and any other reply shows nothing.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;

class ResetCalPassWordResultHandler extends Handler{
	final Reset_Cal_PassWord_Activity activity;
	
	ResetCalPassWordResultHandler(Reset_Cal_PassWord_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String s = (String) msg.obj;
		if(s.contains("OK")){
			
			activity.prefs.edit().putString("com_spark_cal_trip_commondity_password", activity.new_password).commit();
			
			// The password is saved even while the activity is finishing; only the dialog depends
			// on isFinishing.
			if(!activity.isFinishing())
				activity.showSuccessDialog("お知らせ","パスワードが変更されました。");
		}else if(s.contains("NG") && s.contains("1004")){
			if(!activity.isFinishing())
				activity.showDialog("エラー", "商品IDとパスワードを確認してから、もう一度実行してください。");
		}
	}
}
