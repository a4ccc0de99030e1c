/*
 * Hands each LE scan result to the UI thread as a DeviceNameCheckTask, ignoring rssi and the scan
 * record, so the list adapter is only changed on that thread.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanCallbackAdapter implements BluetoothAdapter.LeScanCallback {
    LeScanCallbackAdapter(CalDeviceScanActivity paramDeviceScanActivity) {
      activity = paramDeviceScanActivity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      activity.runOnUiThread(new DeviceNameCheckTask(this, device));
    }

    final CalDeviceScanActivity activity;
}
