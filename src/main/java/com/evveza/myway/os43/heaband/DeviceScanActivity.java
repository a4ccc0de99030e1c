/*
 * Lets the user pick a headband from a BLE scan and publishes the choice through AppUtil's static
 * fields. onResume builds a fresh adapter and starts scanning. setScanning starts or stops the
 * scan together with a 30-second stop timer and a 2-second connection poll. onPause stops all
 * three and empties the list. Picking a row stores the device's name and address and closes the
 * screen.
 */
package com.evveza.myway.os43.heaband;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

public class DeviceScanActivity extends ListActivity
{
	BluetoothAdapter bluetoothAdapter;
	DeviceListAdapter listAdapter;
	boolean scanning;
	private Handler timeoutHandler;
	Handler checkHandler = new Handler();
	Runnable scanCheckRunnable = new ScanFinishChecker(this);
	
	BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(
			this);

	private void initBluetooth()
	{
		if (!getPackageManager()
				.hasSystemFeature("android.hardware.bluetooth_le"))
		{
			Toast.makeText(this, R.string.ble_not_supported, 0).show();
			finish();
		}
		bluetoothAdapter = ((BluetoothManager) getSystemService("bluetooth"))
				.getAdapter();
		if (bluetoothAdapter == null)
		{
			Toast.makeText(this, R.string.error_bluetooth_not_supported, 0).show();
			finish();
		}
	}

	private void setScanning(boolean paramBoolean)
	{
		if (paramBoolean)
		{
			
			// The stop timer goes on timeoutHandler, so removeCallbacksAndMessages(null) on stop
			// cancels it along with anything else posted there.
			this.timeoutHandler.postDelayed(new ScanStopRunnable(this), 30000L);
			this.checkHandler.postDelayed(this.scanCheckRunnable, 2000L);
			this.scanning = true;
			this.bluetoothAdapter.startLeScan(this.leScanCallback);
		} else
		{
			this.timeoutHandler.removeCallbacksAndMessages(null);
			this.checkHandler.removeCallbacks(this.scanCheckRunnable);
			this.scanning = false;
			this.bluetoothAdapter.stopLeScan(this.leScanCallback);
		}
		invalidateOptionsMenu();
	}

	public String getShortAddress(String paramString)
	{
		String[] arrayOfString;
		// A six-group address yields its fifth and sixth groups joined without the colon. An empty
		// string stays empty.
		if (paramString.equals(""))
			paramString = "";
		else {
			arrayOfString = paramString.split(":");
			paramString = arrayOfString[4] + arrayOfString[5];
		}
		return paramString;
	}

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		
		this.timeoutHandler = new Handler();
		initBluetooth();
		// Both headband fields are set to "1" each time the screen is created, overwriting any
		// earlier selection until a row is picked.
		AppUtil.headbandName = "1";
		AppUtil.headbandAddress = "1";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	protected void onListItemClick(ListView paramListView, View paramView,
			int paramInt, long paramLong)
	{
		BluetoothDevice localBluetoothDevice = listAdapter.getDevice(paramInt);
		if (localBluetoothDevice == null)
			return;
		// The scan is stopped directly here rather than through setScanning, so the posted timers
		// stay pending until onPause cancels them as finish closes the screen.
		if (this.scanning)
		{
			this.bluetoothAdapter.stopLeScan(this.leScanCallback);
			this.scanning = false;
		}
		AppUtil.headbandName = localBluetoothDevice.getName();
		AppUtil.headbandAddress = localBluetoothDevice.getAddress();
		AppUtil.headbandSelected = true;
		finish();
	}

	protected void onPause()
	{
		super.onPause();
		setScanning(false);
		listAdapter.clear();
	}

	protected void onResume()
	{
		super.onResume();
		listAdapter = new DeviceListAdapter(this);
		setListAdapter(listAdapter);
		setScanning(true);
	}
}
