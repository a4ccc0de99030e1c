/*
 * Forwards each scan result from the Bluetooth adapter to the UI thread, where a ConnectScanTask
 * checks whether it is the saved scale.
 */
package com.evveza.myway.scale.weight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ConnectScanCallback implements BluetoothAdapter.LeScanCallback
{
    final Weight_connect_Activity activity;

    ConnectScanCallback(Weight_connect_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new ConnectScanTask(this, device));
    }

}
