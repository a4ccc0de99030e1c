/*
 * When the sleep sync dialog is cancelled, stores today as the last sleep refresh, refreshes the
 * battery info, then reloads all three pages for today.
 */
package com.spark.myway.heaband;

import android.content.DialogInterface;

public class SleepRefreshCancelListener implements DialogInterface.OnCancelListener{
	final Heaband_Sleep_Tracker_Activity activity;
	public SleepRefreshCancelListener(Heaband_Sleep_Tracker_Activity activity){
		this.activity=activity;
	}
	   public void onCancel(DialogInterface dialog) {
			 activity.prefs.edit().putString("hbSleepLastRefresh", activity.todayDate).commit();
			 activity.updateBatteryInfo();
			 // All three dates are set before any refresh call, so each page reloads today rather
			 // than the date it was browsing.
			 activity.page1Date = activity.todayDate; 
			 activity.page2Date = activity.todayDate; 
			 activity.page3Date = activity.todayDate; 
			 activity.refreshDay(activity.page1Date);
			 activity.refreshPage2(activity.page2Date);
			 activity.refreshPage3(activity.page3Date);
	   }
}
