package com.evveza.myway;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

class SleepTrackerTimeoutHandler extends Handler {
  
	final TabSleepTrackerActivity activity;
  
	SleepTrackerTimeoutHandler(TabSleepTrackerActivity instance) {
     
		activity = instance;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// On 156, AppUtil.sleepSyncRequestFailed is cleared if set, and the progress dialog is cancelled either
		// way.
		if (msg.what == 156) {
			if(AppUtil.sleepSyncRequestFailed) {
			  AppUtil.sleepSyncRequestFailed = false;
			  Log.e(TabSleepTrackerActivity.TAG, "http connect problem!!!");
			}
			  activity.progressDialog.cancel();
		}
	}
}
