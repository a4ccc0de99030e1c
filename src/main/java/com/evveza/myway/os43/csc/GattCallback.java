/*
 * Turns GATT client events into calls on CSC_BluetoothLeService. Notified and successfully read
 * characteristics go to handleCharacteristic under the DATA_AVAILABLE action. Connecting starts
 * service discovery and broadcasts CONNECTED; disconnecting records the state, broadcasts
 * DISCONNECTED and stops recording. connectionState is set to 2 only after discovery succeeds, not
 * at link-up.
 */
package com.evveza.myway.os43.csc;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattCallback extends BluetoothGattCallback {
    final CSC_BluetoothLeService service;

    GattCallback(CSC_BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        service.handleCharacteristic("com.example.bluetooth.le.CSC.ACTION_DATA_AVAILABLE", characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Reads with a nonzero status are dropped without a broadcast.
        if (status == 0) {
            service.handleCharacteristic("com.example.bluetooth.le.CSC.ACTION_DATA_AVAILABLE", characteristic);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String intentAction;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            intentAction = "com.example.bluetooth.le.CSC.ACTION_GATT_CONNECTED";
            Log.i(CSC_BluetoothLeService.TAG, "Connected to GATT server.");
            // discoverServices is called inside this log message, so the call itself starts
            // discovery; deleting the log line would stop it.
            Log.i(CSC_BluetoothLeService.TAG, "Attempting to start service discovery:" + service.bluetoothGatt.discoverServices());
            service.broadcastAction(intentAction);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            intentAction = "com.example.bluetooth.le.CSC.ACTION_GATT_DISCONNECTED";
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.i(CSC_BluetoothLeService.TAG, "Disconnected from GATT server.");
            service.broadcastAction(intentAction);
            // Clearing recording makes RideStatsRunnable zero its per-ride totals on its next
            // tick.
            service.recording = false;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.connectionState = 2;
            service.broadcastAction("com.example.bluetooth.le.CSC.ACTION_GATT_SERVICES_DISCOVERED");
            Log.e(CSC_BluetoothLeService.TAG, "onServicesDiscovered  --- " + status);
        } else {
            Log.w(CSC_BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }

    }
}
