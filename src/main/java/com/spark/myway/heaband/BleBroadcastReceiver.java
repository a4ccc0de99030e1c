/*
 * Receives Bluetooth LE service broadcasts and mirrors them into the sleep tracker activity's
 * isConnected flag, then pushes that flag to the activity's Bluetooth indicator. Disconnect clears
 * the flag and service discovery sets it. The finish-sleep action only closes the sync dialog and
 * leaves the flag as it was.
 */
package com.spark.myway.heaband;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BleBroadcastReceiver extends BroadcastReceiver {

	final Heaband_Sleep_Tracker_Activity activity;

	BleBroadcastReceiver(Heaband_Sleep_Tracker_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equalsIgnoreCase("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED")) {
			activity.isConnected = false;
		} else if (action.equalsIgnoreCase("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED")) {
			activity.isConnected = true;
		} else if (action.equalsIgnoreCase("com.evveza.myway.os43.heaband.finish.sleep.dialog.action")) {
			activity.syncDialog.cancel();
		}

		// Runs for every action, including unmatched ones, so the indicator is re-applied with the
		// current flag even when nothing changed.
		activity.setBluetoothConnected(activity.isConnected);
	}
}
