package com.evveza.myway.os43.step;

import android.util.Log;

/**
 * Sends kind-2 requests one index at a time, 150 ms apart. With dataTwoCount 3 it sends 0, 1, 2,
 * then resets to 0 and sets dataReady.
 */
class DataRequestTwoRunnable implements Runnable {
	
	final StepConnectActivity_os43 activity;
	
	DataRequestTwoRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}


	public void run() {
		// The byte cast keeps only the low 8 bits, so index 256 is sent as 0.
		activity.bluetoothService.sendCommand52((byte) 0x02, (byte) StepConnectActivity_os43.requestTwoIndex);

		Log.i(activity.TAG, "执行DataRequestCommand:2 "
				+ StepConnectActivity_os43.requestTwoIndex);

		StepConnectActivity_os43.requestTwoIndex += 1;
		if (StepConnectActivity_os43.requestTwoIndex >= activity.dataTwoCount) {
			StepConnectActivity_os43.requestTwoIndex = 0;
			activity.dataTwoHandler.removeCallbacks(activity.dataTwoTask);

			activity.dataReady = true;

		} else {
			activity.dataTwoHandler.postDelayed(activity.dataTwoTask,
					150L);
		}
	}
}
