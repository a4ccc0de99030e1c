/*
 * Reacts to the auto-connect switch. Turning it on in state 21 either opens DeviceScanActivity,
 * when no device address is saved, or starts scanning for the saved device. Turning it off stops
 * scanning and disconnects an active link while the BLE service is running.
 */
package com.evveza.myway.os43.heaband;

import android.app.ActivityManager;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import java.util.List;

class AutoConnectSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final HB_ConnectActivity activity;

    AutoConnectSwitchListener(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // "activity" is the ActivityManager service name; up to 100 running services are searched
        // for the class named in serviceClassName.
        ActivityManager am = (ActivityManager) activity.getSystemService("activity");
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(100);
        boolean isServiceRunning = activity.isServiceRunning(serviceList, activity.serviceClassName);
        if (isChecked) {
            // In any state other than 21, turning the switch on does nothing.
            if (activity.connectionState == 21) {
                // No saved device yet: let the user pick one
                if (activity.preferences.getString("hb_deviceaddress", "").equals("")) {
                    Intent intent = new Intent(activity, DeviceScanActivity.class);
                    activity.startActivity(intent);
                    // Returning here means no scan starts until an address is saved.
                    return;
                }
                Log.i(HB_ConnectActivity.TAG, "have address!!!auto connect to device");
                activity.setScanning(true);
            }
        } else {
            activity.setScanning(false);
            // Disconnects only in state 20 or 11 and only while the service runs. Otherwise only
            // setScanning(false) takes effect.
            if ((activity.connectionState == 20 || activity.connectionState == 11) && isServiceRunning) {
                // Any failure of disconnect, including a NullPointerException from an unset
                // bleService, is caught and printed so the switch change still completes.
                try {
                    activity.bleService.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
