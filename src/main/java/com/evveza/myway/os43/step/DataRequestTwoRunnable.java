/*
 * Sends one type 0x02 request per run, using the shared static pendingFlag as the index. It posts
 * sleepRunnable again after 150 ms until the flag reaches sleepIndex, then resets it and sets
 * totalHasFinish.
 */
package com.evveza.myway.os43.step;

import android.util.Log;

class DataRequestTwoRunnable implements Runnable {
	
	final StepConnectActivity_os43 activity;
	
	DataRequestTwoRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}


	public void run() {
		activity.bleService.sendCommand52((byte) 0x02, (byte) StepConnectActivity_os43.pendingFlag);

		Log.i(activity.TAG, "执行DataRequestCommand:2 "
				+ StepConnectActivity_os43.pendingFlag);

		StepConnectActivity_os43.pendingFlag += 1;
		// With sleepIndex 2, runs send indexes 0 and 1, then stop.
		if (StepConnectActivity_os43.pendingFlag >= activity.sleepIndex) {
			StepConnectActivity_os43.pendingFlag = 0;
			activity.sleepHandler.removeCallbacks(activity.sleepRunnable);

			activity.totalHasFinish = true;

		} else {
			activity.sleepHandler.postDelayed(activity.sleepRunnable,
					150L);
		}
	}
}
