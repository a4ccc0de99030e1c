/*
 * Turns GATT events from the Android Bluetooth stack into broadcasts sent through the BLE service,
 * and keeps the service's connectionState in step with the link. A connection starts service
 * discovery and announces ACTION_GATT_CONNECTED. A successful discovery announces
 * ACTION_GATT_SERVICES_DISCOVERED. Characteristics that are notified, or read successfully, go out
 * as ACTION_DATA_AVAILABLE.
 */
package com.evveza.myway.os43.hr;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

class GattCallback extends BluetoothGattCallback {
    final HrBluetoothLeService service;

    GattCallback(HrBluetoothLeService hrBluetoothLeService) {
        super();
        service = hrBluetoothLeService;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
        service.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
        // Status 0 is BluetoothGatt.GATT_SUCCESS; a failed read is dropped without a broadcast.
        if (status == 0)
            service.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
        // 2 and 0 are BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED; the connecting and
        // disconnecting states fall through and do nothing.
        if (newState == 2) {
            String str = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
            service.connectionState = 2;
            Log.i(HrBluetoothLeService.TAG, "Connected to GATT server.");
            // discoverServices is called inside the log message, so removing this log line would
            // also stop service discovery and the activity would never be marked connected.
            Log.i(HrBluetoothLeService.TAG, "Attempting to start service discovery:" + service.bluetoothGatt.discoverServices());
            service.broadcastAction(str);
        } else {
            if (newState == 0) {
                service.connectionState = 0;
                Log.i(HrBluetoothLeService.TAG, "Disconnected from GATT server.");
                service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        // Only a successful discovery is broadcast; any other status is just logged, and the
        // activity stays unconnected.
        if (status == 0) {
            service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            Log.e(HrBluetoothLeService.TAG, "onServicesDiscovered  --- " + status);
        } else {
            Log.w(HrBluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }
    }
}
