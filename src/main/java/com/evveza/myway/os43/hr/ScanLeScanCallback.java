/*
 * Receives BLE scan results off the UI thread and posts each device, wrapped in a
 * ScanDeviceRunnable, to the scan activity's UI thread, where the adapter can safely be changed.
 */
package com.evveza.myway.os43.hr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

//扫描回调接口的具体实现
class ScanLeScanCallback implements BluetoothAdapter.LeScanCallback {

    final Hr_DeviceScanActivity activity;

    ScanLeScanCallback(Hr_DeviceScanActivity deviceScanActivity) {
        activity = deviceScanActivity;
    }

    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new ScanDeviceRunnable(this, device));
    }
}
