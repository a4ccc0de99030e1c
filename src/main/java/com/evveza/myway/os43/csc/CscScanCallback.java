/*
 * Receives BLE scan results for the cycling sensor screen and hands each found device to a
 * DeviceFoundRunnable on the activity's UI thread, discarding signal strength and advertisement
 * bytes.
 */
package com.evveza.myway.os43.csc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class CscScanCallback implements BluetoothAdapter.LeScanCallback
{

	final CSC_connect_Activity activity;

	CscScanCallback(CSC_connect_Activity paramCSC_connect_Activity)
	{
		activity = paramCSC_connect_Activity;
	}

	public void onLeScan(final BluetoothDevice paramBluetoothDevice, int paramInt,
			byte[] paramArrayOfByte)
	{
		activity.runOnUiThread(new DeviceFoundRunnable(this,
				paramBluetoothDevice));
	}
}
