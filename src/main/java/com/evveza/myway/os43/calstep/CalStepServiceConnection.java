/*
 * Binds the activity to the BLE service. On connection it stores the service taken from the
 * binder, initializes Bluetooth and connects to activity.deviceAddress, finishing the activity if
 * initialization fails.
 */
package com.evveza.myway.os43.calstep;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class CalStepServiceConnection implements ServiceConnection{
	final CalStepConnectActivity_os43 activity;
	
	CalStepServiceConnection(CalStepConnectActivity_os43 activity){
		this.activity=activity;
	}
	
	@Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
		// The cast requires the bound service to return a CalStepBinder; any other binder throws
		// ClassCastException.
		activity.bleService = ((CalStepBinder) service).getService();
        if (!activity.bleService.initialize()) {
            Log.e(activity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
            return;
        }
        try {
			activity.bleService.connect(activity.deviceAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    	activity.bleService = null;
    }
	
}
