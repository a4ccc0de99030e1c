/*
 * Receives LE scan results and hands each device to a NameCheckRunnable on the scan activity's UI
 * thread, where the list adapter can be changed.
 */
package com.evveza.myway.os43.csc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final CSC_DeviceScanActivity activity;

    DeviceScanCallback(CSC_DeviceScanActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new NameCheckRunnable(this, device));
    }
}
