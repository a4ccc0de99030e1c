/*
 * Reacts to the connect switch. Turning it on in state 21, the state GattEventReceiver sets on
 * disconnect, opens DeviceScanActivity when no address is saved, or else starts scanning for the
 * saved device. Turning it off in state 20 or 11 stops scanning and, if the service shows up among
 * running services, asks it to disconnect.
 */
package com.evveza.myway.os43.step;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import java.util.List;

class BluetoothSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final StepConnectActivity_os43 activity;

	BluetoothSwitchListener(StepConnectActivity_os43 activity ) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		ActivityManager myManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices returns at most 100 entries, and isServiceRunning searches only
		// those.
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(100);
		boolean autoConnectServiceRuning = activity.isServiceRunning(runningService, activity.serviceClassName);
		if (b) {
			if (activity.connectState == 21) {
				if (activity.prefs.getString("srdevicemac", "")
						.equals("")) {
					Intent serviceIntent = new Intent(activity,
							DeviceScanActivity.class);
					activity.startActivity(serviceIntent);
				} else {
					Log.i(activity.TAG, "有地址，switch==checked,自动连接到这---------");
					activity.setScanning(true);
				}
			}

		} else {
			if (!activity.prefs.getString("srdevicemac", "").equals("")) {
				Log.i(activity.TAG, "removeCallbacks");
			}

			if (activity.connectState == 20
					|| activity.connectState == 11) {
				activity.setScanning(false);

				if (autoConnectServiceRuning) {
					try {
						// Any exception here, including a null bleService, is printed and
						// swallowed, so the switch change still completes.
						activity.bleService.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

	}
}
