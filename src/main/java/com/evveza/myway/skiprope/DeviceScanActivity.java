package com.evveza.myway.skiprope;

/*
 * Lists ropes found by a BLE scan (sibling of os43.heaband.DeviceScanActivity). Picking one hands
 * its name and address to SR_ConnectActivity through AppUtil.skipRopeName / skipRopeAddress with
 * AppUtil.skipRopeSelected set, and closes the screen. The rope's advertised name is not in the
 * source tree, so every named device is listed.
 */

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

public class DeviceScanActivity extends ListActivity {
	BluetoothAdapter bluetoothAdapter;
	DeviceListAdapter listAdapter;
	boolean scanning;
	private final Handler handler = new Handler();

	final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (device.getName() != null && listAdapter != null) {
						listAdapter.addDevice(device);
						listAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	/** 30 s after a scan starts: stop it, and close the screen when nothing was found. */
	private final Runnable stopRunnable = new Runnable() {
		@Override
		public void run() {
			setScanning(false);
			if (listAdapter.isEmpty()) {
				finish();
			}
		}
	};

	/** "p0:p1:p2:p3:p4:p5" gives "p4p5"; empty gives empty. */
	String getShortAddress(String address) {
		if (address.equals("")) {
			return "";
		}
		String[] parts = address.split(":");
		return parts[4] + parts[5];
	}

	private void setScanning(boolean enable) {
		if (bluetoothAdapter == null) {
			return;
		}
		if (enable) {
			handler.postDelayed(stopRunnable, 30000L);
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			handler.removeCallbacks(stopRunnable);
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
		invalidateOptionsMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}
		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}
		// Reset on every creation; a pick overwrites both.
		AppUtil.skipRopeName = "1";
		AppUtil.skipRopeAddress = "1";
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		BluetoothDevice device = listAdapter.getDevice(position);
		if (device == null) {
			return;
		}
		if (scanning) {
			setScanning(false);
		}
		AppUtil.skipRopeName = device.getName();
		AppUtil.skipRopeAddress = device.getAddress();
		AppUtil.skipRopeSelected = true;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		listAdapter = new DeviceListAdapter(this);
		setListAdapter(listAdapter);
		setScanning(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setScanning(false);
		listAdapter.clear();
	}
}
