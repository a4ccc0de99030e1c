/*
 * Turns BluetoothGatt callbacks into broadcasts for the activity's receiver. Connection changes
 * update the service's connectionState and broadcast connected or disconnected. A successful
 * discovery broadcasts services-discovered, and both characteristic reads and notifications
 * broadcast the characteristic as available data. On connect it also starts service discovery,
 * whose result arrives later in onServicesDiscovered.
 */
package com.evveza.myway.os43.step;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class StepGattCallback extends BluetoothGattCallback {

	final StepBluetoothLeService service;

	StepGattCallback(StepBluetoothLeService service) {
		this.service = service;
	}

	public void onConnectionStateChange(
			BluetoothGatt ga,
			int status, int newState) {
		String intentAction;

		// Other states, such as connecting or disconnecting, send no broadcast.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			intentAction = "com.step.bluetooth.le.step.ACTION_GATT_CONNECTED";
			service.connectionState = BluetoothProfile.STATE_CONNECTED;

			Log.i(service.logTag, "Connected to GATT server.");
			// discoverServices runs inside the log call, so discovery starts on every connect; its
			// boolean only says whether the request was started.
			Log.i(service.logTag, "Attempting to start service discovery:"
					+ service.bluetoothGatt.discoverServices());
			Log.i(service.logTag, "device--" + (service.remoteDevice != null));
			service.broadcastAction(intentAction);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			intentAction = "com.step.bluetooth.le.step.ACTION_GATT_DISCONNECTED";
			service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			Log.i(service.logTag, "Disconnected from GATT server.");
			service.broadcastAction(intentAction);
		}
	}

	// New services discovered

	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// A failed discovery is only logged, so the activity is not moved to state 20.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastAction("com.step.bluetooth.le.step.ACTION_GATT_SERVICES_DISCOVERED");
			System.out.println("--onServicesDiscovered");
		} else {
			Log.w(service.logTag,
					"onServicesDiscovered received: " + status);
		}
	}

	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic,
			int status) {
		// A failed read broadcasts nothing.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastCharacteristic("com.step.bluetooth.le.step.ACTION_DATA_AVAILABLE", characteristic);
			Log.i(service.logTag, "--onCharacteristicRead GATT_SUCCESS");
		}
	}

	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		//收到数据
		service.broadcastCharacteristic("com.step.bluetooth.le.step.ACTION_DATA_AVAILABLE", characteristic);
	}
}
