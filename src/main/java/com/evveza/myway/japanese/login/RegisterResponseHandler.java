/*
 * Interprets the raw registration response. Text containing OK marks the ID as registered, saves
 * the ID and password to preferences and shows success. Text containing NG marks it unregistered
 * and, if 1004 also appears, asks the user to recheck the ID and password. Any other text shows a
 * network error only when AppUtil.productRequestFailed is set.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

class RegisterResponseHandler extends Handler {
    final Japan_Cal_Register_Activity activity;

    RegisterResponseHandler(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void handleMessage(Message msg) {
        String s = (String) msg.obj;
        //通信成功
        if(s.contains("OK")) {
        	AppUtil.calStepIdRegistered = true;
        	activity.prefs.edit().putString("com_spark_cal_trip_commondity_id", activity.register_id).commit();
            activity.prefs.edit().putString("com_spark_cal_trip_commondity_password", activity.password).commit();
            Log.w("Japan_Register_Activity", "InputIDRegister:"+activity.register_id+ "---spPreferences get-"+activity.prefs.getString("com_spark_cal_trip_commondity_id", ""));
            // Dialogs are skipped when the activity is finishing, but the flag and preference
            // updates still happen.
            if (!activity.isFinishing())
                activity.showSuccessDialog("お知らせ", "商品を登録しました。");//メッセージ
            
        //error验证失败
        } else if(s.contains("NG")){
        	AppUtil.calStepIdRegistered = false;
        	if(s.contains("1004") && !activity.isFinishing()){
        		activity.showDialog("エラー", "商品IDとパスワードを確認してから、もう一度実行してください。");
        	}
        }else{
        	if(AppUtil.productRequestFailed == true){
        		if(!activity.isFinishing())
        			activity.showDialog("エラー", "インターネットエラーが発生しました\n回線を確認してから、リトライしてください。");
        		// The flag is reset after it is handled, so one failure produces at most one
        		// network-error dialog.
        		AppUtil.productRequestFailed = false;
        	}      	
        }
        
    }
}
