/*
 * Checks one scan result on the UI thread and adds the device to the scan screen's list only when
 * its name equals "BT-005A", ignoring case, then refreshes the list.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothDevice;

class DeviceNameCheckTask implements Runnable {
	/**
	 * Stays false for a null name or when reading the name throws, so such devices are skipped.
	 */
	boolean isTargetDevice = false;
    DeviceNameCheckTask(LeScanCallbackAdapter adapter, BluetoothDevice device) {
      callbackAdapter = adapter;
      this.device = device;
    }

    @Override
    public void run() {
        try {
        	if (device.getName() != null) {
                isTargetDevice = device.getName().equalsIgnoreCase("BT-005A");//如果是我们的设备
    		}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		if(isTargetDevice) {
			callbackAdapter.activity.deviceAdapter.addDevice(device);
		    callbackAdapter.activity.deviceAdapter.notifyDataSetChanged();
		}
      }

    final LeScanCallbackAdapter callbackAdapter;
    private final BluetoothDevice device;
}
