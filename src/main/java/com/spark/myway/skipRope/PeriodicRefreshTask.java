package com.spark.myway.skipRope;

import android.content.Intent;

/**
 * Periodic refresh task, which will be posted to Handler every second. 
 *
 */
class PeriodicRefreshTask implements Runnable{
	final RopeJumping_Activity activity;
	
	PeriodicRefreshTask(RopeJumping_Activity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		if (activity.refreshEnabled) {
			Intent intent = new Intent();
			// Get skip data from Ropeskip band
			intent.setAction("com.spark.myway.skipRope.refresh.get.now.data.action");
			activity.sendBroadcast(intent);
		}
		activity.handler.postDelayed(activity.refreshRunnable, 1000);
	}
}
