/*
 * Runs on the scan activity's UI thread for each scan result, and adds the device to the list
 * adapter only if its name matches one of three chest-strap names, ignoring letter case.
 */
package com.evveza.myway.os43.hr;

import android.bluetooth.BluetoothDevice;

// 搜寻到设备这执行
class ScanDeviceRunnable implements Runnable {

    final ScanLeScanCallback callback;
    private final BluetoothDevice device;
    /**
     * Stays false for a device with no name, or when reading the name throws.
     */
    boolean matched;

    ScanDeviceRunnable(ScanLeScanCallback callback, BluetoothDevice device) {
        this.callback = callback;
        this.device = device;
        this.matched = false;
    }

    @Override
    public void run() {
        try {
            if (device.getName() != null) {
                matched = device.getName().equalsIgnoreCase("BT-004")
                        || device.getName().equalsIgnoreCase("BLE Chest Strap")
                        || device.getName().equalsIgnoreCase("BT-008HR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (matched) {
            callback.activity.deviceAdapter.addDevice(device);
            // The list is told to refresh even when addDevice skipped a duplicate.
            callback.activity.deviceAdapter.notifyDataSetChanged();
        }
    }
}
