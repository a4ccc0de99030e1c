/*
 * Binds the activity to the BLE service: on connection it stores the service, initializes
 * Bluetooth and connects to the activity's device address; on disconnection it clears the stored
 * service reference.
 */
package com.evveza.myway.os43.csc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class CscServiceConnection implements ServiceConnection
{
	final CSC_connect_Activity activity;

	CscServiceConnection(CSC_connect_Activity paramCSC_connect_Activity)
	{
		this.activity = paramCSC_connect_Activity;
	}

	public void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder)
	{
		// The cast assumes the binder is a LocalBinder; any other IBinder would throw
		// ClassCastException.
		activity.bleService = ((LocalBinder) paramIBinder)
				.getService();
		// If initialization fails the activity is closed and connect is skipped.
		if (!activity.bleService.initialize())
		{
			Log.i(CSC_connect_Activity.logTag, "Unable to initialize Bluetooth");
			activity.finish();
			return;
		}
		activity.bleService.connect(activity.deviceAddress);
	}

	public void onServiceDisconnected(ComponentName paramComponentName)
	{
		activity.bleService = null;
	}
}
