/*
 * A Runnable that sets the step activity's refresh button and Bluetooth status backgrounds from
 * the visible flag fixed at construction.
 */
package com.spark.myway.heaband;

import com.spark.tapcheck.R;

class BleStateUpdater implements Runnable {
	final Heaband_Activity activity;
	private final boolean visible;

	BleStateUpdater(Heaband_Activity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	public void run() {
		// True selects the refresh and Bluetooth-on drawables; false selects the disabled refresh
		// and Bluetooth-off pair. Both touch views, so this must run on the UI thread.
		if (visible) {
			activity.refreshButton.setBackgroundResource(R.drawable.triprefresh);
			activity.bluetoothStatusText
					.setBackgroundResource(R.drawable.wg_ble_on);
		} else {
			activity.refreshButton.setBackgroundResource(R.drawable.triprefreshdisable);
			activity.bluetoothStatusText.setBackgroundResource(R.drawable.wg_ble_off);
		}
	}
}
