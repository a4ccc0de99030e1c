/*
 * When the step sync dialog is cancelled, records today as the last step refresh, updates the
 * status and reloads both pages for today.
 */
package com.spark.myway.heaband;

import android.content.DialogInterface;

public class HeabandRefreshCancelListener implements DialogInterface.OnCancelListener{
	final Heaband_Activity activity;
	public HeabandRefreshCancelListener(Heaband_Activity activity){
		this.activity=activity;
	}
	   public void onCancel(DialogInterface dialog) {

			 // commit writes the preference synchronously before any reload starts.
			 activity.prefs.edit().putString("hbStepLastRefresh", activity.todayDate).commit();
			
			 activity.updateStatus();
			 // Both page dates are reset first, so the loads show today's data rather than the day
			 // each page was showing.
			 activity.page1Date = activity.todayDate; 
			 activity.page2Date = activity.todayDate; 
			 activity.loadDayData(activity.page1Date);
			 activity.loadPeriod(activity.page2Date);
	   }
}
