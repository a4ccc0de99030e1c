/*
 * Receives each BLE scan result off the UI thread and posts the device, wrapped in a
 * DeviceMatchRunnable, to the connect activity's UI thread, where the address match is checked.
 */
package com.evveza.myway.os43.hr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ConnectLeScanCallback implements BluetoothAdapter.LeScanCallback {

    final HR_connect_Activity activity;

    ConnectLeScanCallback(HR_connect_Activity hr_connect_Activity) {
        activity = hr_connect_Activity;
    }

    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new DeviceMatchRunnable(this, device));
    }
}
