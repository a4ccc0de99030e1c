/*
 * Receives BLE scan results and hands each device to the UI thread as a DeviceFoundRunnable,
 * ignoring the signal strength and the raw scan record.
 */
package com.evveza.myway.os43.heaband;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback implements BluetoothAdapter.LeScanCallback {
    final HB_ConnectActivity activity;

    ScanCallback(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new DeviceFoundRunnable(this, device));
    }
}
