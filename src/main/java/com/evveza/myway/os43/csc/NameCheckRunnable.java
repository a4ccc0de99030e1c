/*
 * Runs on the UI thread for one scan result. It adds the device to the scan list only when its
 * name equals "BT-003" or "Bike Combo Sensor", ignoring case.
 */
package com.evveza.myway.os43.csc;

import android.bluetooth.BluetoothDevice;

class NameCheckRunnable implements Runnable {
    private final BluetoothDevice device;
    final DeviceScanCallback owner;
    boolean matches;

    NameCheckRunnable(DeviceScanCallback owner,BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
        this.matches = false;
    }

    @Override
    public void run() {
        try {
            if (device.getName() != null) {
                matches = device.getName().equalsIgnoreCase("BT-003") || device.getName().equalsIgnoreCase("Bike Combo Sensor");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(matches) {
            owner.activity.listAdapter.addDevice(device);
            owner.activity.listAdapter.notifyDataSetChanged();
        }
    }
}
