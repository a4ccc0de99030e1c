/*
 * Runs on the UI thread for each scan hit and adds the device to the activity's list only when its
 * name matches one of three model names, ignoring case.
 */
package com.evveza.myway.os43.heaband;

import android.bluetooth.BluetoothDevice;

class DeviceFilterRunnable implements Runnable {
	final DeviceScanCallback callback;
	private final BluetoothDevice device;
	boolean isSupported;

	DeviceFilterRunnable(DeviceScanCallback paramDeviceScanCallback,
			BluetoothDevice paramBluetoothDevice) {
		this.callback = paramDeviceScanCallback;
		this.device = paramBluetoothDevice;
		this.isSupported = false;
	}

	public void run() {
		// Only the supported band models are listed.
		try {
			// A device without a name keeps the false value set in the constructor, so it is never
			// listed.
			if (this.device.getName() != null) {
				this.isSupported = this.device.getName().equalsIgnoreCase("BT-006")
						|| this.device.getName().equalsIgnoreCase("BT-008")
						|| this.device.getName().equalsIgnoreCase("BT-009");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.isSupported) {
			// addDevice skips duplicates, so repeated advertisements from one device do not grow
			// the list.
			this.callback.activity.listAdapter.addDevice(this.device);
			this.callback.activity.listAdapter.notifyDataSetInvalidated();
		}
	}
}
