/*
 * Enables notifications on the activity's target characteristic, then writes setting (0, 0) to the
 * rope and stops the handler's refreshTask.
 */
package com.evveza.myway.skiprope;

import android.util.Log;

class SkipRopeCommandRunnable implements Runnable {

	final SR_ConnectActivity activity;

	SkipRopeCommandRunnable(SR_ConnectActivity activity0) {
		activity = activity0;
	}

	@Override
	public void run() {
		activity.service.setNotification(activity.targetCharacteristic, true);
		Log.i(SR_ConnectActivity.TAG,
				"request command is ok?"
						+ activity.service.enableNotification(true,
								activity.targetCharacteristic));

		try {
			// The pause blocks the thread running this task; if it is interrupted, the write is
			// skipped but refreshTask is still removed.
			Thread.sleep(250L);
			activity.service.writeSetting(
					(byte) 0, (byte) 0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.removeCallbacks(activity.refreshTask);// 停止Timer
	}
}
