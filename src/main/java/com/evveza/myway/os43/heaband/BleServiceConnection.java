/*
 * Links HB_ConnectActivity to the local BLE service. On binding it stores the service on the
 * activity, initialises it and connects to the activity's deviceAddress; on unbinding it clears
 * the reference.
 */
package com.evveza.myway.os43.heaband;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BleServiceConnection implements ServiceConnection {
    final HB_ConnectActivity activity;

    BleServiceConnection(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for an in-process binder, where LocalBinder hands back the service
        // object itself.
        this.activity.bleService = ((LocalBinder) service).getService();
        if (!this.activity.bleService.initialize()) {
            Log.e(HB_ConnectActivity.TAG, "Unable to initialize Bluetooth");
            // If initialisation fails, the activity closes and no connection is attempted.
            this.activity.finish();
            return;
        }
        this.activity.bleService.connect(this.activity.deviceAddress);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Code that uses bleService after this point must allow for null.
        activity.bleService = null;
    }
}
