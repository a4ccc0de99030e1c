/*
 * Handles the connect switch. Switching on starts a connection when connectState is 21, and
 * switching off stops scanning and disconnects when connectState is 20 or 11.
 */
package com.evveza.myway.os43.calstep;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import java.util.List;

class CalStepCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
	final CalStepConnectActivity_os43 activity;
	
	CalStepCheckedChangeListener(CalStepConnectActivity_os43 activity) {
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the first 100 running services are checked. The result decides whether disconnect()
		// is attempted below.
		List<ActivityManager.RunningServiceInfo> list = ((ActivityManager) activity.getSystemService(
                Context.ACTIVITY_SERVICE)).getRunningServices(100);
		boolean has_the_running_service=activity.isServiceRunning(list, activity.serviceClassName);
		Log.i(activity.TAG,"has the service is true???----"+has_the_running_service);
		if (isChecked) {
			if (activity.connectState == 21) {
				String address = activity.prefs.getString("calsrdevicemac", "");
				// An empty saved address means no device is remembered, so the scan activity is
				// opened to choose one; otherwise scanning starts at once.
				if(address.equals("")){
					Intent intent = new Intent(activity, CalDeviceScanActivity.class);
					activity.startActivity(intent);
				}else{
					Log.i(activity.TAG,"有地址，switch1自动连接");
					activity.scanLeDevices(true);
				}
			}
		} else {
			// This check only logs and does not affect the disconnect path below.
			if(!activity.prefs.getString("calsrdevicemac", "").equals("")){
				Log.w(activity.TAG, "run to here----------not null");
			}
			if(activity.connectState == 20 || activity.connectState == 11){
				activity.scanLeDevices(false);
				// disconnect() runs only if the service was found among running services; any
				// exception it throws, including one from a null bleService, is caught and
				// printed.
				if(has_the_running_service){
					try {
						activity.bleService.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}

}
