/*
 * Applies a Bluetooth adapter state change to SR_ConnectActivity on the UI thread. Turning off
 * drops the activity's adapter reference. Turning on fetches the adapter and binds
 * SR_BluetoothLeService through the activity's serviceConnection. It then opens the scan screen
 * when no rope address is saved, or otherwise turns auto-connect on. Other states change nothing.
 */
package com.evveza.myway.skiprope;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

class BluetoothStateRunnable implements Runnable {

	final BluetoothEventReceiver receiver;
	private final int state;

	BluetoothStateRunnable(BluetoothEventReceiver receiver0, int state_0) {
		receiver = receiver0;
		state = state_0;
	}

	@Override
	public void run() {
		if (state == BluetoothAdapter.STATE_OFF)
			receiver.activity.mBluetoothAdapter = null;

		if (state == BluetoothAdapter.STATE_ON) {
			// Set up an instance of a BluetoothManager to get the
			// BluetoothAdapter
			BluetoothManager bluetoothManager = (BluetoothManager) receiver.activity
					.getSystemService(Context.BLUETOOTH_SERVICE);
			receiver.activity.mBluetoothAdapter = bluetoothManager
					.getAdapter();

			Intent gattServiceIntent = new Intent(receiver.activity,
					SR_BluetoothLeService.class);
			// BIND_AUTO_CREATE creates the service if it is not already running.
			receiver.activity.bindService(gattServiceIntent,
					receiver.activity.serviceConnection,
					Context.BIND_AUTO_CREATE);

			if (receiver.activity.preferences.getString(
					"skiprope_deviceaddress", "").equals("")) {
				Intent scanIntent = new Intent(receiver.activity,
						DeviceScanActivity.class);
				receiver.activity.startActivity(scanIntent);
			} else
				SR_ConnectActivity.setAutoConnect(receiver.activity, true);
		}
	}
}
