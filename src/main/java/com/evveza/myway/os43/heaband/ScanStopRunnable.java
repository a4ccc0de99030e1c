/*
 * Fires 30 seconds after a scan starts. It stops the scan, refreshes the menu, and closes the
 * screen if no supported device was listed.
 */
package com.evveza.myway.os43.heaband;

class ScanStopRunnable implements Runnable {
	final DeviceScanActivity activity;

	ScanStopRunnable(DeviceScanActivity paramDeviceScanActivity) {
		this.activity = paramDeviceScanActivity;
	}

	public void run() {
		this.activity.scanning = false;
		this.activity.bluetoothAdapter.stopLeScan(this.activity.leScanCallback);
		this.activity.invalidateOptionsMenu();
		if (this.activity.listAdapter.isEmpty()) {
			this.activity.finish();
		}
	}
}
