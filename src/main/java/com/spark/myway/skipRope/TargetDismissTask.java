package com.spark.myway.skipRope;

/**
 * {@link RopeJumping_target_Activity#dismissRunnable}: posted 1000 ms after the target broadcast
 * to close the progress dialog (cf. heaband DismissGoalDialogTask).
 */
class TargetDismissTask implements Runnable {
	final RopeJumping_target_Activity activity;

	TargetDismissTask(RopeJumping_target_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressDialog.dismiss();
	}
}
