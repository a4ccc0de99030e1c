/*
 * Runnable that dismisses the rope-jumping screen's progress dialog when its delayed post fires.
 */
package com.spark.myway.skipRope;

class DismissDialogTask implements Runnable{
	final RopeJumping_Activity activity;
	
	DismissDialogTask(RopeJumping_Activity activity){
		this.activity=activity;

	}

	@Override
	public void run() {
		activity.progressDialog.dismiss();
	}
}
