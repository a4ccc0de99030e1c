/*
 * Enables notifications on the notify characteristic, pauses, then sends the first 0x00 request
 * and cancels the pending scanStopRunnable.
 */
package com.evveza.myway.os43.step;

import android.util.Log;

class InitCommandRunnable implements Runnable {

	final StepConnectActivity_os43 activity;
	
	InitCommandRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}
	public void run() {
		try {
			activity.bleService.setNotification(activity.notifyCharacteristic,
					true);
			Log.i(activity.TAG,
					"这个可以吗"
							+ activity.bleService.setDescriptorNotification(true,
									activity.notifyCharacteristic));
			// Blocks whatever thread runs this runnable for 250 ms, between the descriptor write
			// and the command.
			Thread.sleep(250);
			activity.bleService.sendCommand52((byte) 0x00, (byte) 0x00);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is outside the try, so scanStopRunnable is removed even when a step above throws.
		activity.scanHandler.removeCallbacks(activity.scanStopRunnable);
	}

}
