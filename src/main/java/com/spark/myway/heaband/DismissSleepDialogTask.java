/*
 * A Runnable that cancels the sleep tracker activity's sync dialog. The isShowing check makes it
 * do nothing once the dialog is gone.
 */
package com.spark.myway.heaband;

class DismissSleepDialogTask implements Runnable {
	final Heaband_Sleep_Tracker_Activity activity;

	DismissSleepDialogTask(Heaband_Sleep_Tracker_Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.syncDialog.isShowing()) {
			activity.syncDialog.cancel();
		}

	}
}
