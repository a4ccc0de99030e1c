/*
 * Sends one type 0x01 request per run, using the shared static stepCounter as the index. It posts
 * stepRunnable again after 150 ms until the counter reaches stepIndex, then resets the counter and
 * sets totalHasFinish.
 */
package com.evveza.myway.os43.step;

import android.util.Log;

class DataRequestOneRunnable implements Runnable {

	final StepConnectActivity_os43 activity;
	
	DataRequestOneRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}
		
	public void run() {
		activity.bleService.sendCommand52((byte) 0x01, (byte) StepConnectActivity_os43.stepCounter);

		Log.i(activity.TAG, "执行DataRequestCommand:1 "
				+ StepConnectActivity_os43.stepCounter);

		StepConnectActivity_os43.stepCounter += 1;
		// With stepIndex 3, runs send indexes 0, 1 and 2, then stop.
		if (StepConnectActivity_os43.stepCounter >= activity.stepIndex) {
			StepConnectActivity_os43.stepCounter = 0;
			activity.stepHandler.removeCallbacks(activity.stepRunnable);

			activity.totalHasFinish = true;

		} else {
			activity.stepHandler.postDelayed(activity.stepRunnable,
					150L);
		}
	}

}
