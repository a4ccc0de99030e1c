/*
 * Runs on the connect activity's UI thread for each scan result and binds the BLE service when the
 * device has a name, its address equals the activity's deviceAddress, and the activity is not yet
 * connected.
 */
package com.evveza.myway.os43.hr;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class DeviceMatchRunnable implements Runnable {

    final ConnectLeScanCallback scanCallback;
    private final BluetoothDevice device;

    DeviceMatchRunnable(ConnectLeScanCallback callback, BluetoothDevice device) {
        this.scanCallback = callback;
        this.device = device;
    }

    @Override
    public void run() {
        Log.w(HR_connect_Activity.TAG, "device address:" + device.getAddress()
                + "  mConnected:" + scanCallback.activity.connected + "  原本的地址为：" + scanCallback.activity.deviceAddress);
        // Repeated scan results for the same device can each bind again until service discovery
        // sets connected.
        if ((device.getName() != null) && (!scanCallback.activity.connected)
                && (device.getAddress().toString().equals(scanCallback.activity.deviceAddress))) {
            scanCallback.activity.bindBleService();
        }
    }
}
