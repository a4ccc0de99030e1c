/*
 * A Runnable that cancels the step activity's sync progress dialog, but only while it is still
 * showing.
 */
package com.spark.myway.heaband;

class DismissHeabandDialogTask implements Runnable {
	final Heaband_Activity activity;

	DismissHeabandDialogTask(Heaband_Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.syncProgressDialog.isShowing()) {
			activity.syncProgressDialog.cancel();
		}
	}
}
