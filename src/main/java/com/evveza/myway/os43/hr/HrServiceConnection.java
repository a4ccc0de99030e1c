/*
 * When the activity binds to the BLE service, stores the service taken from the local binder,
 * initializes it and connects to the activity's deviceAddress; if initialization fails, the
 * activity finishes without connecting.
 */
package com.evveza.myway.os43.hr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class HrServiceConnection implements ServiceConnection {

    final HR_connect_Activity activity;

    HrServiceConnection(HR_connect_Activity hr_connect_Activity) {
        activity = hr_connect_Activity;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.bleService = ((LocalBinder) binder).getService();
        if (!activity.bleService.initialize()) {
            Log.i(activity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
            return;
        }
        activity.bleService.connect(activity.deviceAddress);
    }

    public void onServiceDisconnected(ComponentName name) {
        // Only the reference is cleared; the activity's connected flag is left unchanged.
        activity.bleService = null;
    }
}
