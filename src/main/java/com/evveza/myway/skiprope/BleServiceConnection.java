/*
 * Binds the rope connect screen to the BLE service. On binding it stores the service on the
 * activity, initializes Bluetooth and connects to the activity's device address; if initialization
 * fails, it closes the screen instead.
 */
package com.evveza.myway.skiprope;

/*
 * Connection to SR_BluetoothLeService (sibling of os43.heaband.BleServiceConnection): once bound,
 * initializes Bluetooth and connects to the activity's device address.
 */

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BleServiceConnection implements ServiceConnection {
	final SR_ConnectActivity activity;

	BleServiceConnection(SR_ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.service = ((SR_BluetoothLeService.LocalBinder) service).getService();
		if (!activity.service.initialize()) {
			Log.e(SR_ConnectActivity.TAG, "Unable to initialize Bluetooth");
			activity.finish();
			return;
		}
		activity.service.connect(activity.deviceAddress);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// Clears the activity's reference, so code that checks it for null sees the service as
		// gone.
		activity.service = null;
	}
}
