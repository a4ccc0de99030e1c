/*
 * Runs on the UI thread for each scan result and adds the device to the scan list only when its
 * advertised name matches one of three fixed names, ignoring case.
 */
package com.evveza.myway.scale.weight;

import android.bluetooth.BluetoothDevice;

class AddDeviceTask implements Runnable
{
    final DeviceScanCallback owner;
    private final BluetoothDevice device;
    boolean isScale;

    AddDeviceTask(DeviceScanCallback owner, BluetoothDevice device)
    {
        this.owner = owner;
        this.device = device;
        isScale = false;
    }

    @Override
    public void run() {
        try {
            if (device.getName() != null) {
                // A null name leaves isScale false, so an unnamed device is never listed, while a
                // name such as "bt-002" still matches.
                isScale = device.getName().equalsIgnoreCase("BT-002")
                        || device.getName().equalsIgnoreCase("Samico Scales")
                        || device.getName().equalsIgnoreCase("Samico Scale");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (isScale) {
            owner.activity.leDeviceListAdapter.addDevice(device);
            owner.activity.leDeviceListAdapter.notifyDataSetChanged();
        }
    }
}
