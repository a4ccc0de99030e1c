package com.spark.myway.skipRope;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Disables the target refresh when the rope disconnects and enables it once its services are
 * discovered (cf. heaband BluetoothStateReceiver). Other actions are ignored.
 */
class TargetSettingsReceiver extends BroadcastReceiver {
	final RopeJumping_target_Activity activity;

	TargetSettingsReceiver(RopeJumping_target_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED".equals(action)) {
			activity.setRefreshEnabled(false);
		} else if ("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			activity.setRefreshEnabled(true);
		}
	}
}
