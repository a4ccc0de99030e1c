/*
 * Reacts to connection broadcasts from the Bluetooth service and keeps the connect activity in
 * step. On connect it stops scanning. On disconnect it clears the flag, notifies with state 21,
 * empties the service's static address and unbinds. On service discovery it enables weight
 * notifications, saves the first scale, turns the switch on and notifies with state 20. Data
 * broadcasts are received but do nothing here.
 */
package com.evveza.myway.scale.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GattUpdateReceiver extends BroadcastReceiver {
    final Weight_connect_Activity activity;

    GattUpdateReceiver(Weight_connect_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.example.bluetooth.le.weight.ACTION_GATT_CONNECTED".equals(action)) {
            activity.connected = true;
            activity.scanLeDevice(false);
        } else if ("com.example.bluetooth.le.weight.ACTION_GATT_DISCONNECTED".equals(action)) {
            activity.connected = false;
            activity.updateUi();
            activity.broadcastConnectionState(21);
            WeightBluetoothLeService.bluetoothDeviceAddress = "";
            activity.unbindService(activity.serviceConnection);
        } else if ("com.example.bluetooth.le.weight.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            activity.displayGattServices(activity.bleService.getSupportedGattServices());
            activity.bleService.setCharacteristicNotification(activity.weightCharacteristic, true);

            // Remember the first connected scale
            if (activity.preferences.getString("com.evveza.myway.os43.weight.adress","").equals("")) {
                activity.preferences.edit().putString("com.evveza.myway.os43.weight.name", activity.deviceName).commit();
                activity.preferences.edit().putString("com.evveza.myway.os43.weight.adress", activity.deviceAddress).commit();
            }
            // The check skips setChecked when the switch is already on.
            if(!activity.connectSwitch.isChecked()){
                activity.connectSwitch.setChecked(true);
            }


            activity.updateUi();
            activity.broadcastConnectionState(20);
        } else if ("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE".equals(action)) {
        }
    }
}
