/*
 * List screen that scans for BLE devices and lets the user pick one as the CSC sensor. Each resume
 * creates a fresh DeviceListAdapter, starts a scan and schedules a ScanStopRunnable for 30 s
 * later; each pause stops the scan, clears pending callbacks and empties the list. Picking a
 * device stops the scan, stores its address and a fixed name in AppUtil, sets cscSelected and
 * closes the screen.
 */
package com.evveza.myway.os43.csc;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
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

public class CSC_DeviceScanActivity extends ListActivity {
    DeviceListAdapter listAdapter;
    BluetoothAdapter bluetoothAdapter;
    boolean scanning;
    private Handler handler;
    BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);

    /**
     * Joins the fifth and sixth colon-separated parts, so "AA:BB:CC:DD:EE:FF" gives "EEFF". An
     * empty address returns before the split; any other address needs at least six parts.
     */
    String lastTwoOctets(String address) {
        if (address.equals("")) {
            return "";
        }
        String[] split = address.split(":");
        return split[4] + split[5];
    }

    /**
     * Stopping removes every pending callback on handler, including the 30 s ScanStopRunnable, so
     * that timer cannot fire after a manual stop. Both branches then call invalidateOptionsMenu,
     * which has the framework rebuild the options menu.
     */
    private void setScanning(boolean start) {
        if (start) {
            handler.postDelayed(new ScanStopRunnable(this), 30000);
            scanning = true;
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            scanning = false;
            handler.removeCallbacksAndMessages(null);
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result for request code 1 closes the screen; any other result goes to the
        // superclass.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Log.i("Hr_DeviceScanActivity", "onCreate()");
        handler = new Handler();
        PackageManager localPackageManager = getPackageManager();
        // finish() does not return early, so execution continues to the adapter lookup below even
        // on a device without BLE.
        if (!localPackageManager.hasSystemFeature("android.hardware.bluetooth_le")) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        bluetoothAdapter = ((BluetoothManager) getSystemService("bluetooth"))
                .getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Writes "1" to both fields when an adapter exists; a later pick overwrites them.
            AppUtil.cscName = "1";
            AppUtil.cscAddress = "1";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("Hr_DeviceScanActivity", "onDestroy()");
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position,
                                   long id) {
        BluetoothDevice localBluetoothDevice = listAdapter.getDevice(position);
        if (localBluetoothDevice != null) {
            // Stops the scan directly rather than through setScanning, so the 30 s callback stays
            // posted until onPause clears it.
            if (scanning) {
                bluetoothAdapter.stopLeScan(scanCallback);
                scanning = false;
            }
            // The stored name is the fixed string "BT-003", not the device's advertised name.
            AppUtil.cscName = "BT-003";
            AppUtil.cscAddress = localBluetoothDevice.getAddress();
            AppUtil.cscSelected = true;
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Hr_DeviceScanActivity", "onPause()");
        setScanning(false);
        // Relies on onResume having created listAdapter, which holds because the framework always
        // pauses an activity after resuming it.
        listAdapter.clearDevices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Hr_DeviceScanActivity", "onResume()");
        listAdapter = new DeviceListAdapter(this);
        setListAdapter(listAdapter);
        setScanning(true);
    }
}
