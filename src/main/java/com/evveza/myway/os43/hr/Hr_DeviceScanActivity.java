/*
 * Lists BLE devices found by an LE scan that stops after 30 seconds, and hands the one the user
 * taps back to HR_connect_Activity through static fields in AppUtil. On creation it sets the
 * AppUtil name and address to "1", which the connect screen reads on return as "nothing picked". A
 * tap replaces them with the device and sets isPairing before finishing. Each resume restarts the
 * scan with an empty list, and each pause stops it.
 */
package com.evveza.myway.os43.hr;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

public class Hr_DeviceScanActivity extends ListActivity{

	private Handler handler;
	boolean scanning;

	BluetoothAdapter bluetoothAdapter;
	DeviceListAdapter deviceAdapter;

	/**
	 * Same rule as the connect screen: the last two colon-separated parts joined.
	 */
	String abbreviateAddress(String s) {
		if (s.equals("")) {
			return "";
		} else {
			String[] array;
			array = s.split(":");
			return array[4] + array[5];
		}
	}

	// Results arrive off the UI thread; ScanDeviceRunnable adds the matching straps on the UI thread.
	BluetoothAdapter.LeScanCallback scanCallback = new ScanLeScanCallback(this);

	/**
	 * Starting posts ScanTimeoutRunnable for 30 seconds later. Stopping removes every pending
	 * handler message, that timeout included. The options menu is rebuilt either way.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			handler.postDelayed(new ScanTimeoutRunnable(this), 30000);
			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			handler.removeCallbacksAndMessages(null);
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
		invalidateOptionsMenu();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 coming back as cancelled closes the list; other results get the default
		// handling.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Hr_DeviceScanActivity", "onCreate()");
		handler = new Handler();
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, 0).show();
			finish();
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, 0)
					.show();
			finish();
		} else {
			// Marker read by HR_connect_Activity.onResume: if it is still "1" there, the list
			// closed without a pick.
			AppUtil.deviceName = "1";
			AppUtil.deviceAddress = "1";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Hr_DeviceScanActivity", "onDestroy()");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		BluetoothDevice device = deviceAdapter.getDevice(position);
		if (device != null) {
			if (scanning) {
				bluetoothAdapter.stopLeScan(scanCallback);
				scanning = false;
			}

			// Any name other than exactly "BT-008HR", null included, is stored as "BT-004".
			if ("BT-008HR".equals(device.getName())) {
				AppUtil.deviceName = device.getName();
			} else {
				AppUtil.deviceName = "BT-004";
			}

			AppUtil.deviceAddress = device.getAddress();
			// Tells HR_connect_Activity.onResume to take the address and bind the service.
			AppUtil.isPairing = true;
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("Hr_DeviceScanActivity", "onPause()");
		scanLeDevice(false);
		// Clearing here and making a new adapter in onResume means each return starts from an
		// empty list.
		deviceAdapter.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i("Hr_DeviceScanActivity", "onResume()");

		deviceAdapter = new DeviceListAdapter(this);
		setListAdapter(deviceAdapter);
		scanLeDevice(true);
	}

	

}
