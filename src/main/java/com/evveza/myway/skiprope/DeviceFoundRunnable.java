/*
 * Runs on the UI thread for each LE scan result and logs it. It binds the BLE service only when
 * the device has a name, the activity is in state 21, and the device address equals the saved rope
 * address, so other devices and scans while not in state 21 are ignored.
 */
package com.evveza.myway.skiprope;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class DeviceFoundRunnable implements Runnable {

	final DeviceScanCallback scanCallback;

	private final BluetoothDevice device;

	DeviceFoundRunnable(DeviceScanCallback scanCallback0, BluetoothDevice device0) {
		scanCallback = scanCallback0;
		device = device0;
	}

	@Override
	public void run() {
		Log.w(SR_ConnectActivity.TAG, "device address:" + device.getAddress() + "  mState:"
				+ scanCallback.activity.state + "  原本的地址为："
				+ scanCallback.activity.preferences.getString("skiprope_deviceaddress", ""));
		// 21: disconnected
		if (device.getName() != null
				&& scanCallback.activity.state == 21
				&& device
						.getAddress()
						.toString()
						.equals(scanCallback.activity.preferences.getString("skiprope_deviceaddress",
								""))) {
			scanCallback.activity.bindBleService();
		}
	}
}
