/*
 * Posts every LE scan result to the activity's UI thread as a DeviceFoundRunnable, ignoring rssi
 * and the scan record.
 */
package com.evveza.myway.skiprope;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

	final SR_ConnectActivity activity;

	DeviceScanCallback(SR_ConnectActivity activity0) {
		activity = activity0;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, final int rssi,
			final byte[] scanRecord) {
		activity.runOnUiThread(new DeviceFoundRunnable(this, device));
	}
}
