/*
 * Runs on the UI thread for each scanned device. It binds the Bluetooth LE service only when the
 * device has a name, the activity is in state 21 and the address equals the saved address.
 */
package com.evveza.myway.os43.step;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class DeviceFoundRunnable implements Runnable {

	final ScanCallback scanCallback;
	private final BluetoothDevice device;

	DeviceFoundRunnable(ScanCallback scanCallback,
			BluetoothDevice device) {
		this.scanCallback = scanCallback;
		this.device = device;
	}

	public void run() {

		Log.w(scanCallback.activity.TAG, "device address:" + device.getAddress()
				+ "  mState:" + scanCallback.activity.connectState
				+ "  原本的地址为：" + scanCallback.activity.prefs.getString("srdevicemac", ""));
		// An unnamed device is skipped even when its address matches.
		if (device.getName() != null
				&& scanCallback.activity.connectState == 21
				&& device
						.getAddress()
						.toString()
						.equals(scanCallback.activity.prefs.getString("srdevicemac", ""))) 
		{
			scanCallback.activity.bindBleService();
		}
	}
}
