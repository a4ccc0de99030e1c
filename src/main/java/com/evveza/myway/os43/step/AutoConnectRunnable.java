/*
 * Decides whether auto-connect scanning goes on. With no saved device address, or once the
 * activity is in state 20, it stops scanning and removes connectRunnable from connectHandler;
 * otherwise it keeps scanning.
 */
package com.evveza.myway.os43.step;

import android.util.Log;

class AutoConnectRunnable implements Runnable {

	final StepConnectActivity_os43 activity;
	
	AutoConnectRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}

	public void run() {
		if (activity.prefs.getString("srdevicemac", "").equals("")) {
			Log.i(activity.TAG, "地址为空，sr取消自动连接");
			activity.setScanning(false);

			activity.connectHandler.removeCallbacks(activity.connectRunnable);
		} else {
			Log.i(activity.TAG, "sr正在连接···");
			// GattEventReceiver sets state 20 when GATT services are discovered.
			if (activity.connectState == 20) {
				activity.setScanning(false);
				activity.connectHandler.removeCallbacks(activity.connectRunnable);
				Log.d(activity.TAG, "已连接上，取消自动连接");
			} else {
				Log.i(activity.TAG, "有地址，但还在搜索？");
				activity.setScanning(true);
			}
		}
	}
}
