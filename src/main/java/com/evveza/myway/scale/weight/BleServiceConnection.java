/*
 * Receives the bound Bluetooth service, stores it on the connect activity and initialises it, then
 * connects to the activity's saved device address; if initialisation fails, the activity is closed
 * instead.
 */
package com.evveza.myway.scale.weight;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BleServiceConnection implements ServiceConnection
{
    final Weight_connect_Activity activity;

    BleServiceConnection(Weight_connect_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // The binder is cast to LocalBinder, so the bound service must hand out that type.
        activity.bleService = ((LocalBinder) service).getService();
        // Without this early return, connect would run on a service that failed to initialise.
        if (!activity.bleService.initialize()) {
            Log.i(Weight_connect_Activity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
            return;
        }
        // Connects to the stored device address.
        activity.bleService.connect(activity.deviceAddress);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.bleService = null;
    }
}
