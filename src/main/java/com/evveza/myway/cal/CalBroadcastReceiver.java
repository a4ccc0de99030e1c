/*
 * Matches the intent's action string against the app's own actions. A connection state is stored
 * in Cal_TabActivity.refreshState and passed to updateRefreshState. State 21 or a finished-sleep
 * flag can each start a sync. A day-count list is kept in AppUtil.calDataList.
 */
package com.evveza.myway.cal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

//receives connection and sync state broadcasts for the calorie tab.
class CalBroadcastReceiver extends BroadcastReceiver {
	final Cal_TabActivity activity;
	
	CalBroadcastReceiver(Cal_TabActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evveza.myway.calconn_state")) {
			// A missing extra reads as 20. Only 21 can lead to the sync below.
			Cal_TabActivity.refreshState = intent.getIntExtra("calconnstate", 20);
			Log.i("Cal_TabActivity", "接收到的连接状态是" + Cal_TabActivity.refreshState);
			activity.updateRefreshState(Cal_TabActivity.refreshState);  
			
			// isLoading is set by RefreshClickListener. Clearing it here and in the sleep-finished
			// branch means whichever broadcast comes first syncs, once.
			if(Cal_TabActivity.refreshState == 21 && activity.isLoading){
				activity.syncData();
				activity.isLoading = false;
			}
		}

		if (action.equals("com.evveza.myway.caltabtrip.getdate")) {
			
		}
		if (action.equals("com.evveza.myway.calstephasfinish")) {
			boolean finish = intent.getBooleanExtra("calhasfinish", false);
		}
		
		if (action.equals("com.evveza.myway.calsleephasfinish")) {
			boolean finish = intent.getBooleanExtra("caltotalhasfinish", false);
			// Both the finish flag and isLoading must be true. A false or absent extra does
			// nothing.
			if (finish && activity.isLoading) {
				// sync data. 
				activity.syncData();
				activity.isLoading = false;
			}
			
		}
		if (action.equals("com.evveza.myway.caltabtrip.numberdate")) {
			// Replaces the list RefreshClickListener inspects on each tap.
			// getIntegerArrayListExtra gives null when the extra is absent.
			AppUtil.calDataList = intent
					.getIntegerArrayListExtra("calbacknumberdate");
			Log.i("Cal_TabActivity", "cal_tab_获取天数和电量"
					+ AppUtil.calDataList);
		}
	}
}
