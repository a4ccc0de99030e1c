/*
 * Runs on the UI thread for each scan result and binds the BLE service when the scanned device is
 * the one the activity is waiting for.
 */
package com.evveza.myway.os43.heaband;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class DeviceFoundRunnable implements Runnable {
    private final BluetoothDevice device;
    final ScanCallback scanCallback;

    DeviceFoundRunnable(ScanCallback scanCallback, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        Log.w(HB_ConnectActivity.TAG, "device address:" + device.getAddress() + "  mState:" + scanCallback.activity.connectionState + "  原本的地址为：" + scanCallback.activity.deviceAddress);
        // All three conditions must hold: the device reports a name, the activity is in state 21
        // (the value set on disconnect), and the address equals deviceAddress. Each matching
        // result calls bindBleService again while the state stays 21.
        if (device.getName() != null && scanCallback.activity.connectionState == 21 && device.getAddress().toString().equals(scanCallback.activity.deviceAddress)) {
            scanCallback.activity.bindBleService();
        }
    }
}
