/*
 * Handles the auto-connect switch on the connect screen. Switching on while state is 21 opens the
 * device scan screen if no rope address is saved, and otherwise turns auto-connect on; in any
 * other state, switching on does nothing. Switching off always turns auto-connect off. It also
 * asks the service to disconnect when state is 20 or 11 and the service appears among the running
 * services.
 */
package com.evveza.myway.skiprope;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import java.util.List;

class AutoConnectSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SR_ConnectActivity activity;

	AutoConnectSwitchListener(SR_ConnectActivity activity0) {
		activity = activity0;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ActivityManager manager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are checked, and isRunning is read only in the
		// switch-off branch.
		List<ActivityManager.RunningServiceInfo> infos = manager
				.getRunningServices(100);
		boolean isRunning = activity
				.isServiceRunning(infos, activity.serviceClassName);
		if (isChecked) {
			// 21: disconnected
			if (activity.state == 21) {
				if (activity.preferences.getString("skiprope_deviceaddress",
						"").equals("")) {
					Intent scanIntent = new Intent(activity,
							DeviceScanActivity.class);
					activity.startActivity(scanIntent);
				} else {
					Log.i(SR_ConnectActivity.TAG, "有地址，switch==checked,自动连接到这---------");
					SR_ConnectActivity.setAutoConnect(activity, true);
				}
			}
		} else {
			SR_ConnectActivity.setAutoConnect(activity, false);
			if ((activity.state == 20 || activity.state == 11)
					&& isRunning) {
				try {
					activity.service.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
