/*
 * When the countdown ends, sets the clock's end time to startTime plus totalSeconds and shows a
 * short toast. The near-end notice is ignored.
 */
package com.spark.myway.bm;

import android.widget.Toast;

class TrainTimeEndCallback implements ClockCallback {

    final BM_console_train_time_Activity activity;
    private final CustomDigitalClock clock;
    private final long startTime;
    
    TrainTimeEndCallback(BM_console_train_time_Activity activity, CustomDigitalClock clock, long startTime){
    	this.activity = activity;
    	this.clock = clock;
    	this.startTime = startTime;
    }
	@Override
	public void onTimeEnd() {
		clock.setEndTime(startTime+activity.totalSeconds*1000);
		Toast.makeText(activity.getApplicationContext(), "Time end", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void onNearEnd() {
		
	}

}
