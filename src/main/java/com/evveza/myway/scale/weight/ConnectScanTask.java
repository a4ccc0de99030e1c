/*
 * Checks on the UI thread whether a scanned device is the scale whose address is saved in
 * preferences, and if the activity is not yet connected, binds the Bluetooth service so it
 * connects.
 */
package com.evveza.myway.scale.weight;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class ConnectScanTask implements Runnable
{
    private final BluetoothDevice device;
    final ConnectScanCallback parent;

    ConnectScanTask(ConnectScanCallback parent, BluetoothDevice device)
    {
        this.parent = parent;
        this.device = device;
    }

    @Override
    public void run() {
        // Logs the scanned address, the connection flag and the saved address for every scan
        // result, matched or not.
        Log.w(Weight_connect_Activity.TAG, "device address:" + device.getAddress()
                + "  mConnected:" + parent.activity.connected + "  原本的地址为：" + parent.activity.preferences.getString("com.evveza.myway.os43.weight.adress", ""));
        // Bind the service when the saved scale shows up while disconnected
        if ((!parent.activity.connected)
                && device.getAddress().toString().equals(parent.activity.preferences.getString("com.evveza.myway.os43.weight.adress", ""))) {
            parent.activity.bindBleService();
        }
    }
}
