/*
 * Lists nearby BLE devices and hands the one the user taps back to Weight_connect_Activity through
 * static AppUtil fields rather than an activity result. onCreate marks the screen as opened, and
 * onResume builds a new list adapter and starts a scan. onPause stops the scan and clears the
 * list. A tap stores the name and address, sets AppUtil.scaleSelected and finishes. A StopScanTask
 * is posted 30 seconds after each scan starts.
 */
package com.evveza.myway.scale.weight;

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

/**
 * Activity for scanning and displaying available Bluetooth LE devices.
 */
public class Weight_DeviceScanActivity extends ListActivity {
	/**
	 * Rebuilt on every onResume, so devices found before a pause are not kept.
	 */
	DeviceListAdapter leDeviceListAdapter;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * True between starting and stopping a scan; onListItemClick uses it so that only a running
	 * scan is stopped.
	 */
	boolean scanning;
	private Handler handler;


	/**
	 * Keeps the last two colon groups, so "00:11:22:33:44:55" gives "4455". An empty string
	 * returns empty, and fewer than six groups make the index access throw.
	 */
	String shortAddress(String orig) {
		if (orig.equals(""))
			return "";
		String[] sp = orig.split(":");
		String ret = sp[4] + sp[5];
		return ret;
	}

	// Device scan callback.
	BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);
	
	
	
	private void scanLeDevice(final boolean enable) {
		// Pending tasks are removed first, so a timeout from an earlier scan cannot end a newer
		// one.
		handler.removeCallbacksAndMessages(null);
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			handler.postDelayed(new StopScanTask(this),
					30000L);
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
		// Rebuilds the options menu so it can reflect the new scanning value.
		invalidateOptionsMenu();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result for request code 1 closes the screen; every other result goes to the
		// default handling.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Weight_DeviceScanActivity", "onCreate()");
		
			
		
		handler = new Handler();
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// Checks if Bluetooth is supported on the device.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			
			// scaleAddress "1" marks that this screen was opened.
			// Weight_connect_Activity.onResume unchecks its switch when it still sees this value
			// after no device was chosen.
			AppUtil.scaleName = "1";
			AppUtil.scaleAddress = "1";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Weight_DeviceScanActivity", "onDestroy()");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final BluetoothDevice device = leDeviceListAdapter.getDevice(position);
		if (device == null)
			return;
		if (scanning) {
			// The scan stops before finishing, so the callback receives no more results.
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
		}
		
		
		// Hands the choice back through AppUtil. scaleSelected tells Weight_connect_Activity.onResume
		// to read the name and address and bind the service.
		AppUtil.scaleName = "BT-002";
		AppUtil.scaleAddress = (device.getAddress());
		AppUtil.scaleSelected = true;
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("Weight_DeviceScanActivity", "onPause()");
		scanLeDevice(false);
		// Pairs with onResume, which builds a new adapter and restarts the scan when the screen
		// returns.
		leDeviceListAdapter.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("Weight_DeviceScanActivity", "onResume()");
		leDeviceListAdapter = new DeviceListAdapter(this);
		setListAdapter(leDeviceListAdapter);
		scanLeDevice(true);
	}

}
