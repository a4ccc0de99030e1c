/*
 * Turns broadcasts into screen updates. The link-loss and service-discovery actions switch the
 * refresh button off or on. The today-data action stores the received integer list on the activity
 * and pushes it to the views. Other registered actions, such as connected or data available, match
 * no branch and are ignored.
 */
package com.spark.myway.skipRope;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class RopeJumpingReceiver extends BroadcastReceiver {
	final RopeJumping_Activity activity;

	RopeJumpingReceiver(RopeJumping_Activity activity) {
		this.activity = activity;
	}

	/**
	 * Override the abstract onReceive() method to handle the RopeJumping actions.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equalsIgnoreCase("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED")) {
			activity.setRefreshEnabled(false);
		} else if (action
				.equalsIgnoreCase("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED")) {
			activity.setRefreshEnabled(true);
		} else if (action
				.equals("com.spark.myway.skipRope.refresh.today.data.action")) {
			ArrayList todaySrData = intent
					.getIntegerArrayListExtra("todaySrData");
			activity.todayData = todaySrData;
			activity.updateTodayData(todaySrData);
		}
	}
}
