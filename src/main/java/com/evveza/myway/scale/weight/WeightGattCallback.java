/*
 * Receives GATT events for WeightBluetoothLeService and passes each one on as a broadcast through
 * that service. A completed connect starts service discovery, and a successful discovery is
 * announced. Notified and read characteristic values go out under the same data action, so
 * receivers cannot tell a notification from a read.
 */
package com.evveza.myway.scale.weight;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class WeightGattCallback extends BluetoothGattCallback {
	/**
	 * The owning service, used for its broadcast methods and its GATT handle.
	 */
	final WeightBluetoothLeService service;
	
	
	
	WeightGattCallback(WeightBluetoothLeService paramService) {
        service = paramService;
    }
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        Log.e(WeightBluetoothLeService.TAG,"onCharacteristicChanged  --- ");
        	// Runs for each notification turned on by setCharacteristicNotification; decoding
        	// happens in broadcastUpdate.
        	service.broadcastUpdate("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE", characteristic);
    }
    
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
        // A failed read is dropped without any broadcast.
        if (status == BluetoothGatt.GATT_SUCCESS) {
        	Log.e(WeightBluetoothLeService.TAG,"onCharacteristicRead  --- "+status);
            service.broadcastUpdate("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE", characteristic);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
            int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.broadcastAction("com.example.bluetooth.le.weight.ACTION_GATT_CONNECTED");
            Log.i(WeightBluetoothLeService.TAG, "Connected to GATT server.");
            // Discovery is started inside the log message and its boolean result is only logged;
            // the outcome arrives in onServicesDiscovered.
            Log.i(WeightBluetoothLeService.TAG, "Attempting to start service discovery:" +
            		service.bluetoothGatt.discoverServices());
            
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i(WeightBluetoothLeService.TAG, "Disconnected from GATT server.");
            service.broadcastAction("com.example.bluetooth.le.weight.ACTION_GATT_DISCONNECTED");
        }
    }
    
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Only a successful discovery is broadcast; after a failure nothing is sent, so listeners
        // get no discovery action.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastAction("com.example.bluetooth.le.weight.ACTION_GATT_SERVICES_DISCOVERED");
            Log.e(WeightBluetoothLeService.TAG,"onServicesDiscovered  --- "+status);
        } else {
            Log.w(WeightBluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }
    }
    
    
}
