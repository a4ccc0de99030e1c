/*
 * Runs on the UI thread for one device found by a scan and decides whether the activity should
 * bind its LE service.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class DeviceFoundTask implements Runnable {
    final DeviceScanCallback scanCallback;
    private final BluetoothDevice device;

    DeviceFoundTask(DeviceScanCallback scanCallback, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        Log.w(CalStepConnectActivity_os43.TAG, "device address:" + device.getAddress() + "  mState:" + scanCallback.activity.connectState + " 原本的地址：" + scanCallback.activity.prefs.getString("calsrdevicemac", ""));
        // Three conditions must all hold: the device reports a name, the activity's connectState
        // is 21, and the device address equals the saved "calsrdevicemac" preference, read with a
        // default of "".
        if (device.getName() != null && scanCallback.activity.connectState == 21 && device.getAddress().toString().equals(scanCallback.activity.prefs.getString("calsrdevicemac", ""))) {
            scanCallback.activity.bindLeService();
        }
    }
}
