/*
 * Hands the bound local Bluetooth LE service to the activity, initializes it and connects to the
 * activity's device address; if initialization fails, the activity is closed instead.
 */
package com.evveza.myway.os43.step;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ActivityServiceConnection implements ServiceConnection {
	
	final StepConnectActivity_os43 activity;

	ActivityServiceConnection(StepConnectActivity_os43 activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.bleService = ((LocalBinder) service).getService();
		if (!activity.bleService.initialize()) {
			Log.e(activity.TAG, "Unable to initialize Bluetooth");
			// finish() only schedules closing, so return to skip the connect below.
			activity.finish();
			return;
		}
		activity.bleService.connect(activity.deviceAddress);
	}

	public void onServiceDisconnected(ComponentName name) {
		// Android calls this when the service connection is lost, not on unbind; code reading
		// bleService afterwards sees null.
		activity.bleService = null;
	}
}
