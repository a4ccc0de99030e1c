/*
 * Forwards each LE scan result to the UI thread as a DeviceFoundRunnable; the RSSI and the raw
 * scan record are not used.
 */
package com.evveza.myway.os43.step;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback implements BluetoothAdapter.LeScanCallback {

	final StepConnectActivity_os43 activity;

	ScanCallback(StepConnectActivity_os43 activity) {
		this.activity = activity;
	}

	public void onLeScan(final BluetoothDevice device, int rssi,
			byte[] scanRecord) {

		activity.runOnUiThread(new DeviceFoundRunnable(this, device));
	}
}
