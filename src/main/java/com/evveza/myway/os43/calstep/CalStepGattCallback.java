/*
 * Turns GATT events from the Bluetooth stack into broadcasts sent through the owning service. A
 * connection sets service.connectionState, starts service discovery and broadcasts
 * ACTION_GATT_CONNECTED. Discovery finishes later in onServicesDiscovered, which broadcasts
 * ACTION_GATT_SERVICES_DISCOVERED on success. Both characteristic reads and notifications go out
 * as ACTION_DATA_AVAILABLE with the characteristic attached, so receivers cannot tell them apart
 * by action.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class CalStepGattCallback extends BluetoothGattCallback{

	final CalStepBluetoothLeService service;
	
	CalStepGattCallback(CalStepBluetoothLeService service){
		this.service=service;
	}
	@Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
            int newState) {
        // The status argument is never checked; only newState chooses the branch.
        String intentAction;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            intentAction = "com.step.bluetooth.le.calstep.ACTION_GATT_CONNECTED";
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            Log.i(service.TAG, "--Connected to GATT server.");
            // Attempts to discover services after successful connection.
            Log.i(service.TAG, "---Attempting to start service discovery:" +
            		service.bluetoothGatt.discoverServices());
            System.out.println("---device--"+(service.bluetoothDevice!=null));
            service.broadcastAction(intentAction);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            intentAction = "com.step.bluetooth.le.calstep.ACTION_GATT_DISCONNECTED";
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.i(service.TAG, "---Disconnected from GATT server.");
            service.broadcastAction(intentAction);
        }
    }
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.i(service.TAG+"-discovered"," status:"+status+"  gatt:"+gatt);
        // A failed discovery is only logged, so no services-discovered broadcast follows.
        if (status == BluetoothGatt.GATT_SUCCESS) {
        	service.broadcastAction("com.step.bluetooth.le.calstep.ACTION_GATT_SERVICES_DISCOVERED");
            System.out.println("--onServicesDiscovered");
        } else {
            Log.w(service.TAG, "onServicesDiscovered received: " + status);
        }
    }
    @Override
    // Result of a characteristic read operation
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
		Log.i(service.TAG+"-onCharacteristicRead", "gatt:"+gatt+"  characteristic:"+characteristic+" status"+status);
        // Failed reads send nothing; only the log line above records them.
        if (status == BluetoothGatt.GATT_SUCCESS) {
        	service.broadcastCharacteristic("com.step.bluetooth.le.calstep.ACTION_DATA_AVAILABLE", characteristic);
            Log.i(service.TAG, "--onCharacteristicRead GATT_SUCCESS");
        }
    }
    
    /**
     * Notifications arrive without a status and are always broadcast, with the same action as a
     * successful read.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
    	 service.broadcastCharacteristic("com.step.bluetooth.le.calstep.ACTION_DATA_AVAILABLE", characteristic);
    	 Log.i(service.TAG, "--onCharacteristicChanged");
    }
	
}
