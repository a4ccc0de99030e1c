/*
 * Runs a two-stage reset of the stored commodity ID. A listener built with step 1 asks the
 * activity for a second confirmation dialog, passing 2. A listener built with step 2 blanks the
 * saved ID, clears AppUtil.calStepIdRegistered, empties three local stores and tells the user the
 * reset is done.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.evveza.myway.dao.SleepDao;
import com.evveza.myway.dao.SleepFragmentDao;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.connection.AppUtil;

class CalTripIdResetClickListener implements DialogInterface.OnClickListener
{
    /**
     * Selects the stage: 1 opens the follow-up confirmation and 2 performs the reset; any other
     * value makes onClick do nothing.
     */
    private final int step;
	final Setting_alter_cal_tripID_Activity activity;

    CalTripIdResetClickListener(Setting_alter_cal_tripID_Activity activity, int step) {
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
    		SharedPreferences calSPPR = activity.preferences;
            // The ID is overwritten with an empty string, not removed, and commit writes
            // synchronously before any store is cleared.
            calSPPR.edit().putString("com_spark_cal_trip_commondity_id", "").commit();
            AppUtil.calStepIdRegistered = false;
  		    StepDaoImpl stepdao = new StepDaoImpl(activity.getApplicationContext());
  		    // Each clear result is only logged, so a failed clear does not stop the later steps or
  		    // the success message.
  		    boolean b = stepdao.clear();
  		    Log.i("Setting_alter_tripID_Activity", "清除calStep数据"+b);
  		    SleepDao sleepDao = new SleepDao(activity.getApplicationContext());
  		    boolean calSleepflag = sleepDao.clear();
  		    Log.i("Setting_alter_tripID_Activity", "清除CalSleep数据"+calSleepflag);
  		  
  		    SleepFragmentDao sleepFragmentDao = new SleepFragmentDao(activity.getApplicationContext());
  		    boolean b3 =sleepFragmentDao.clear();
  		    Log.i("Setting_alter_tripID_Activity", "清除delectAllSleepFragmentDate数据"+b3);
    		 activity.showMessage("お知らせ", "商品IDをリセットしました。");
 	   	}
    }
}
