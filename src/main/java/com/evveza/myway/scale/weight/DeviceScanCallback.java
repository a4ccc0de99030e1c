/*
 * Forwards each scan result on the device-scan screen to the UI thread, where AddDeviceTask
 * filters it by name and adds it to the list.
 */
package com.evveza.myway.scale.weight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback
{
    final Weight_DeviceScanActivity activity;

    DeviceScanCallback(Weight_DeviceScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new AddDeviceTask(this, device));
    }

}
