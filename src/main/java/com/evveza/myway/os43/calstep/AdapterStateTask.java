/*
 * Applies a Bluetooth adapter state change to the host activity. The receiver posts it to the UI
 * thread. When the adapter turns off, the activity's adapter reference is dropped. When it turns
 * on, the adapter is fetched again and the LE service is bound with auto-create. Then either the
 * device scan screen opens or scanning for the saved device starts.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

class AdapterStateTask implements Runnable {
    final GattEventReceiver receiver;
    private final int adapterState;

    AdapterStateTask(GattEventReceiver receiver, int adapterState) {
       this.receiver=receiver;
        this.adapterState=adapterState;
    }

    @Override
    public void run() {
        // Only STATE_OFF and STATE_ON do anything; other states, such as turning on, turning off
        // or ERROR, fall through with no effect.
        if (adapterState == BluetoothAdapter.STATE_OFF) {
            receiver.hostActivity.bluetoothAdapter = null;
        }
        if (adapterState == BluetoothAdapter.STATE_ON) {
            BluetoothManager mCalBluetoothManager = (BluetoothManager) receiver.hostActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            receiver.hostActivity.bluetoothAdapter = mCalBluetoothManager.getAdapter();
            Intent GattServiceIntent = new Intent(receiver.hostActivity, CalStepBluetoothLeService.class);
            receiver.hostActivity.bindService(GattServiceIntent, receiver.hostActivity.serviceConnection, Context.BIND_AUTO_CREATE);
            // without a saved device the user has to pick one first
            if (receiver.hostActivity.prefs.getString("calsrdevicemac", "").equals("")) {
                Intent intent = new Intent(receiver.hostActivity, CalDeviceScanActivity.class);
                receiver.hostActivity.startActivity(intent);
            } else receiver.hostActivity.scanLeDevices(true);


        }
    }
}
