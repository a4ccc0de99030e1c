/*
 * Tracks the headband link for Heaband_Activity. A disconnect broadcast clears its deviceConnected
 * flag and a services-discovered broadcast sets it. A finish-dialog broadcast cancels its sync
 * progress dialog.
 */
package com.spark.myway.heaband;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeabandStateReceiver extends BroadcastReceiver {
	final Heaband_Activity activity;

	HeabandStateReceiver(final Heaband_Activity heaband_Activity) {
		this.activity = heaband_Activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equalsIgnoreCase("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED")) {
			activity.deviceConnected = false;
		} else if (action
				.equalsIgnoreCase("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED")) {
			activity.deviceConnected = true;
		} else if (action.equalsIgnoreCase("com.evveza.myway.os43.heaband.finish.step.dialog.action")) {
			activity.syncProgressDialog.cancel();
		}
		// Runs for every action received, so the finish-dialog case also passes the unchanged flag
		// to updateConnection.
		activity.updateConnection(activity.deviceConnected);
	}
}
