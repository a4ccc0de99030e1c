package com.evveza.myway.os43.heaband;

import com.evveza.myway.connection.AppUtil;

/**
 * Started from setScanning, this polls AppUtil.headbandConnected every 2 s until it is true.
 * removeCallbacks drops any pending repeat before finishing.
 */
class ScanFinishChecker implements Runnable {
	final DeviceScanActivity activity;

	ScanFinishChecker(DeviceScanActivity paramDeviceScanActivity) {
		this.activity = paramDeviceScanActivity;
	}

	public void run() {
		// Close the scan screen once a device is connected, otherwise check again later.
		if (AppUtil.headbandConnected) {
			this.activity.checkHandler.removeCallbacks(this.activity.scanCheckRunnable);
			this.activity.finish();
		} else {
			this.activity.checkHandler.postDelayed(this.activity.scanCheckRunnable, 2000L);
		}
	}
}
