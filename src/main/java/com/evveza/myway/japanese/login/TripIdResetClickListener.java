/*
 * Runs a two-stage reset of the stored trip commodity ID. A listener built with step 1 asks for a
 * second confirmation, passing 2. A listener built with step 2 blanks the saved ID, clears
 * AppUtil.pedometerIdRegistered, empties two local stores and reports the reset.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.connection.AppUtil;

class TripIdResetClickListener implements DialogInterface.OnClickListener
{
    /**
     * Selects the stage: 1 opens the follow-up confirmation and 2 performs the reset; any other
     * value makes onClick do nothing.
     */
    private final int step;
	final Setting_alter_tripID_Activity activity;

    TripIdResetClickListener(Setting_alter_tripID_Activity activity, int step) {
        this.activity = activity;
        this.step = step;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
    	 if(step==1){
 	   		//第一次弹出对话框
 	   		activity.showConfirmDialog("確認", "本当に削除します。戻せなくなりますがよろしいですか？", 2);
 	   	}
    	 if(step==2){
 	   		//第二次确认后重置商品ID并清除数据
    		SharedPreferences spPreferences = activity.preferences;
            // The ID is overwritten with an empty string, not removed, and commit writes
            // synchronously before the stores are cleared.
            spPreferences.edit().putString("com_spark_trip_commondity_id", "").commit();
  		    AppUtil.pedometerIdRegistered = false;
  		    SqliteStepRepository stepdao = new SqliteStepRepository(activity.getApplicationContext());
  		    // Each clear result is only logged, so a failed clear does not stop the later steps or
  		    // the message.
  		    boolean b = stepdao.clear();
  		    Log.i("Setting_alter_tripID_Activity", "清除Step数据"+b);
  		    SleepDao2 sleepDao = new SleepDao2(activity.getApplicationContext());
  		    boolean flag = sleepDao.clear();
  		    Log.i("Setting_alter_tripID_Activity", "清除Sleep数据"+flag);
  		  
    		 activity.showMessage("お知らせ", "商品IDをリセットしました。");
 	   	}
    }
}
