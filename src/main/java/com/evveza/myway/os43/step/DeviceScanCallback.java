/*
 * Takes each LE scan result and posts the device to the activity's UI thread as a DeviceAddTask,
 * where the adapter is changed; rssi and scanRecord are not used.
 */
package com.evveza.myway.os43.step;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback
{
  final DeviceScanActivity activity;
  
  DeviceScanCallback(DeviceScanActivity deviceScanActivity)
  {
    activity = deviceScanActivity;
  }
  
  public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
  {
    activity.runOnUiThread(new DeviceAddTask(this, device));
  }
}
