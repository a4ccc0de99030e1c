/*
 * Receives BLE scan results on a Bluetooth thread and passes each device to the UI thread as a
 * DeviceFoundTask, where the activity's state is read; rssi and scan record are ignored.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final CalStepConnectActivity_os43 activity;

    DeviceScanCallback(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new DeviceFoundTask(this, device));
    }
}
