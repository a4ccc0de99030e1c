/*
 * Runs on the UI thread for each scanned device and binds the BLE service only when the device has
 * a name, the activity is not yet connected, and its address equals the one saved in preferences.
 */
package com.evveza.myway.os43.csc;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class DeviceFoundRunnable implements Runnable {
	final CscScanCallback callback;
	private final BluetoothDevice device;

	DeviceFoundRunnable(CscScanCallback paramCscScanCallback,
			final BluetoothDevice paramBluetoothDevice) {
		this.callback = paramCscScanCallback;
		this.device = paramBluetoothDevice;
	}

	public void run() {
		Log.w(CSC_connect_Activity.logTag, "device address:"
				+ this.device.getAddress() + "  mConnected:"
				+ this.callback.activity.isConnected+"  原本的地址为："+callback.activity.prefs.getString(
						"com.evveza.myway.os43.csc.adress", ""));

		// Reconnect only to the device that was saved earlier.
		if (this.device.getName() != null
				&& !this.callback.activity.isConnected) {
			// The check runs on every scan hit until the connected flag is set, so bindBleService
			// can be reached more than once while a connection is still being set up.
			if (this.device.getAddress().toString()
					.equals(this.callback.activity.prefs.getString(
							"com.evveza.myway.os43.csc.adress", ""))) {
				this.callback.activity.bindBleService();
			}
		}
	}


}
