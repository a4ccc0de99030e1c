/*
 * When the sleep tracker's date dialog is cancelled, resets the screen to today. It builds a
 * year-month-day string from the activity's today fields, stores it in selectedDay1, reloads the
 * day view, the day period and page 3 for that date, writes the date into the last-update label
 * and then calls applyLastPower.
 */
package com.evveza.myway;

import android.content.DialogInterface;

import com.evveza.myway.connection.AppUtil;

class SleepDateCancelListener implements DialogInterface.OnCancelListener {
  
	final TabSleepTrackerActivity activity;  
  
	SleepDateCancelListener(TabSleepTrackerActivity instance) {
     
		activity = instance;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

		// The parts are joined with no padding, exactly as the today fields hold them.
		activity.selectedDay1 = activity.todayYear + "-" + activity.todayMonth + "-"
			+ activity.todayDay;
		activity.showSleepForDay(activity.selectedDay1);
		activity.loadDayPeriod(activity.todayYear + "-" + activity.todayMonth + "-"
			+ activity.todayDay);
		activity.loadPage3(activity.todayYear + "-" + activity.todayMonth
			+ "-" + activity.todayDay);
		
		// Language codes ja and zh get year/month/day; every other language gets day/month/year.
		if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
		
		{
			activity.lastUpdateText.setText(activity.todayYear + "/"  
			+ activity.todayMonth + "/" + activity.todayDay);
			}else{  
			activity.lastUpdateText.setText(  
		    activity.todayDay + "/" + activity.todayMonth + "/"  
		    + activity.todayYear);  
		    }  
			activity.applyLastPower();

    	}  
}
