/*
 * Lists nearby BLE devices found by a scan and, when the user taps one, stores its name and
 * address in shared AppUtil fields, then closes. onResume builds a fresh list adapter and calls
 * setScanning(true), which starts the LE scan, arms a 30-second ScanTimeoutTask and posts
 * ScanRefreshTask after 2 seconds. onPause stops the scan and empties the list.
 * DeviceScanCallback, ScanRefreshTask and ScanTimeoutTask are each built with this activity. If
 * the device lacks BLE or a Bluetooth adapter, a toast is shown and the activity finishes.
 */
package com.evveza.myway.os43.step;

import android.app.Activity;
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

//Listes BLE設備
public class DeviceScanActivity extends ListActivity {
    private static final String TAG = "DeviceScanActivity";
    /**
     * Compared in onActivityResult; a cancelled result for this request code closes the activity
     * instead of passing the result on.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    BluetoothAdapter bluetoothAdapter;
    //扫描
    boolean scanning;
    //扫描回调
    BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);
    /**
     * Created in onResume, so onListItemClick and onPause rely on onResume having run first.
     */
    DeviceListAdapter deviceAdapter;
    Handler refreshHandler = new Handler();
    //線程
    Runnable refreshTask = new ScanRefreshTask(this);

    // 扫描时间 30秒
    private Handler scanTimeoutHandler;
    /**
     * Delay in milliseconds before ScanTimeoutTask runs, counted from the last setScanning(true).
     */
    private static final long SCAN_TIMEOUT = 30000; //ms -- 30秒

    public DeviceScanActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 用户没有允许去打开蓝牙
        //USER has not allowed to open Bluetooth associated with this device
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        scanTimeoutHandler = new Handler();
        //判断ＢＬＥ是否支持
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        //初始化蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        //检查设备上是否支持蓝牙
        if (bluetoothAdapter == null) {
            Toast.makeText(this,R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }else{
            AppUtil.pedometerName = "1";
            AppUtil.pedometerAddress = "1";
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");

    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter may return null for a position, and the click is then ignored.
        BluetoothDevice device = deviceAdapter.getDevice(position);
        if (device == null)
            return;
        //停止扫描
        if (scanning) {
            // The scan is stopped before finishing so the callback stops adding devices to a list
            // that is about to close.
            bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
        }

        // The chosen device's name and address replace the "1" values set in onCreate. pedometerSelected is
        // set only on this path.
        AppUtil.pedometerName = device.getName();
        AppUtil.pedometerAddress = device.getAddress();
        AppUtil.pedometerSelected = true;
        Log.i(TAG,"执行了finish");
       finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
        //停止扫描
        this.setScanning(false);
        //清除要显示的蓝牙列表
        deviceAdapter.clear();
    }

    // 取MAC地址的后两段
    String getShortAddress(String address) {
        String test = "";
        // Joins the fifth and sixth colon-separated groups, e.g. "AA:BB:CC:DD:EE:FF" gives "EEFF".
        // An empty address returns an empty string, and any other input needs at least six groups
        // or split leaves index 4 or 5 out of range.
        if (address.equals("")) {
            return test;
        } else {
            String newStr[] = address.split(":");
            test = newStr[4] + newStr[5];
            return test;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        // A new adapter on every resume pairs with the clear() in onPause, so each visit starts
        // with an empty list.
        deviceAdapter = new DeviceListAdapter(this);
        this.setListAdapter(deviceAdapter);
        setScanning(true);
    }

    /**
     * Enabling first drops any pending timeout from an earlier call, so repeated resumes keep only
     * one timeout armed. Both branches end by asking the options menu to be rebuilt.
     */
    private void setScanning(boolean enable) {
        if (enable) {
            scanTimeoutHandler.removeCallbacksAndMessages(null);
            scanTimeoutHandler.postDelayed(new ScanTimeoutTask(this), SCAN_TIMEOUT);
            refreshHandler.postDelayed(refreshTask, 2000);
            scanning = true;
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        invalidateOptionsMenu();
    }
}
