/*
 * Checks one scanned Bluetooth device on the UI thread. Only a device whose name equals BT-005 or
 * BT-001, ignoring case, is added to the activity's device list, and the list is then refreshed.
 */
package com.evveza.myway.os43.step;

import android.bluetooth.BluetoothDevice;

class DeviceAddTask implements Runnable
{
  final DeviceScanCallback callback;
  private final BluetoothDevice device;
  boolean isTargetDevice;
  
  DeviceAddTask(DeviceScanCallback deviceScanCallback, BluetoothDevice device)
  {
    callback = deviceScanCallback;
    this.device = device;
    isTargetDevice = false;
  }
  
  public void run()
  {
    try
    {
      if (device.getName() != null) {
        isTargetDevice = (this.device.getName().equalsIgnoreCase("BT-005")) || (device.getName().equalsIgnoreCase("BT-001"));
      }
    }
    catch (Exception e)
    {
      // If getName throws, the error is only printed, isTargetDevice stays false, and nothing is
      // added.
      e.printStackTrace();
    }
    if (isTargetDevice)
    {
    	callback.activity.deviceAdapter.addDevice(this.device);
    	callback.activity.deviceAdapter.notifyDataSetChanged();
    }
  }
}
