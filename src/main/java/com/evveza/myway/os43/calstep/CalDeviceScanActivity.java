/*
 * Lists nearby Bluetooth LE devices so the user can pick one for the step-calibration flow, and
 * passes the choice back through static AppUtil fields. Scanning starts on each resume with a
 * fresh list adapter and stops on pause. setScanning keeps the scanning flag, the tasks posted on
 * both handlers and the options menu in step. A tap on a listed device stops the scan, records the
 * device's name and address, sets AppUtil.calStepSelected and finishes.
 */
package com.evveza.myway.os43.calstep;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

public class CalDeviceScanActivity extends ListActivity
{
  DeviceListAdapter deviceAdapter;
  BluetoothAdapter bluetoothAdapter;
  boolean scanning;
  private Handler timeoutHandler;
  BluetoothAdapter.LeScanCallback leScanCallback = new LeScanCallbackAdapter(this);
  Handler uiHandler = new Handler();
  Runnable scanTickRunnable = new ScanTimeoutTask(this);

  // Joins the last two octets of a colon-separated address
  String toShortAddress(String paramString)
  {
    String str;
    if (paramString.equals(""))
    {
      str = "";
    }
    else
    {
      // Needs at least six colon-separated parts; for A:B:C:D:E:F the result is EF.
      String[] arrayOfString = paramString.split(":");
      str = arrayOfString[4] + arrayOfString[5];
    }
    return str;
  }

  private void setScanning(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Starting a scan posts a ScanStopTask after 30 seconds and scanTickRunnable after 2
      // seconds; the stop branch removes both so neither fires once scanning is off.
      this.timeoutHandler.postDelayed(new ScanStopTask(this), 30000L);
      this.uiHandler.postDelayed(this.scanTickRunnable, 2000L);
      this.scanning = true;
      this.bluetoothAdapter.startLeScan(this.leScanCallback);
    }
    else
    {
      this.timeoutHandler.removeCallbacksAndMessages(null);
      this.uiHandler.removeCallbacks(this.scanTickRunnable);
      this.scanning = false;
      this.bluetoothAdapter.stopLeScan(this.leScanCallback);
    }
    // Asks the framework to recreate the options menu after each change of scanning state.
    invalidateOptionsMenu();
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Request code 1 is the enable-Bluetooth request from onResume; a canceled result means the
    // user declined, so the screen closes.
    if ((paramInt1 == 1) && (paramInt2 == 0))
      finish();
    else
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.timeoutHandler = new Handler();
    if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
    {
      Toast.makeText(this, R.string.ble_not_supported, 0).show();
      finish();
    }
    this.bluetoothAdapter = ((BluetoothManager)getSystemService("bluetooth")).getAdapter();
    if (this.bluetoothAdapter == null)
    {
      Toast.makeText(this, R.string.error_bluetooth_not_supported, 0).show();
      finish();
    }
    else
    {
      Log.i("CalDeviceScanActivity", "onCreate()");
      AppUtil.calStepName = "2";
      AppUtil.calStepAddress = "2";
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    Log.i("CalDeviceScanActivity", "onDestroy()");
  }

  @Override
  protected void onListItemClick(ListView paramListView, View paramView, int paramInt, long paramLong)
  {
    BluetoothDevice localBluetoothDevice = this.deviceAdapter.getDevice(paramInt);
    if (localBluetoothDevice != null)
    {
      if (this.scanning)
      {
        // Stops the scan directly rather than through setScanning, so the posted timeout tasks
        // stay queued until onPause calls setScanning(false) after finish.
        this.bluetoothAdapter.stopLeScan(this.leScanCallback);
        this.scanning = false;
      }
      AppUtil.calStepName = localBluetoothDevice.getName();
      AppUtil.calStepAddress = localBluetoothDevice.getAddress();
      AppUtil.calStepSelected = true;
      Log.i("CalDeviceScanActivity", "执行了finish");
      finish();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    setScanning(false);
    this.deviceAdapter.clearDevices();
    Log.i("CalDeviceScanActivity", "onPause()");
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (!this.bluetoothAdapter.isEnabled())
      startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
    // A new adapter on each resume pairs with clearDevices in onPause, so the list starts empty
    // every time the screen returns.
    this.deviceAdapter = new DeviceListAdapter(this);
    setListAdapter(this.deviceAdapter);
    setScanning(true);
    Log.i("CalDeviceScanActivity", "onResume()");
  }
}
