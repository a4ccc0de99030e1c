/*
 * Receives GATT events from the Android Bluetooth stack for HB_BluetoothLeService and turns them
 * into broadcasts that ActionReceiver handles. A connection sets the service's connectionState and
 * starts service discovery. A successful discovery, a successful characteristic read and each
 * notification produce a broadcast, and a disconnection updates the state and announces it. The
 * action strings must match the receiver's exactly, character for character.
 */
package com.evveza.myway.os43.heaband;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattCallback extends BluetoothGattCallback {
    /**
     * The owning service, whose gatt, connectionState and broadcast helpers the callbacks use.
     */
    final HB_BluetoothLeService service;

    GattCallback(HB_BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            Log.i(HB_BluetoothLeService.tag, "Connected to GATT server.");
            // Discovery is started inside the log call, so removing this log line would also
            // remove discovery; its result arrives later in onServicesDiscovered.
            Log.i(HB_BluetoothLeService.tag, "Attempting to start service discovery:" + service.gatt.discoverServices());
            Log.i(HB_BluetoothLeService.tag, "device--" + (service.bluetoothDevice != null));
            // This broadcast goes out before any services are known; the receiver only starts its
            // timeout here and waits for the discovery broadcast before it sets state 20.
            service.broadcastAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_CONNECTED");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.i(HB_BluetoothLeService.tag, "Disconnected from GATT server.");
            service.broadcastAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastAction("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED");
            System.out.println("--onServicesDiscovered");
        } else {
            // On failure nothing is broadcast, so the activity never reaches state 20 for this
            // connection.
            Log.w(HB_BluetoothLeService.tag, "onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Reads that do not succeed are dropped without a broadcast.
            service.broadcastCharacteristic("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_DATA_AVAILABLE", characteristic);
            Log.i(HB_BluetoothLeService.tag, "--onCharacteristicRead GATT_SUCCESS");
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications carry no status, so every change is forwarded with the same action as a
        // successful read.
        service.broadcastCharacteristic("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_DATA_AVAILABLE", characteristic);
    }
}
