/*
 * Receives raw BLE scan results for the headband screen and posts each device to a
 * DeviceFilterRunnable on the UI thread, where filtering and list updates happen.
 */
package com.evveza.myway.os43.heaband;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final DeviceScanActivity activity;

	DeviceScanCallback(DeviceScanActivity paramDeviceScanActivity) {
		this.activity = paramDeviceScanActivity;
	}

	public void onLeScan(BluetoothDevice paramBluetoothDevice, int paramInt,
			byte[] paramArrayOfByte) {
		this.activity.runOnUiThread(new DeviceFilterRunnable(this,
				paramBluetoothDevice));
	}
}
