/*
 * Ends a scan: clears the scanning flag, stops the LE scan with the activity's callback, rebuilds
 * the options menu, and finishes the activity when no device was listed.
 */
package com.evveza.myway.os43.step;

class ScanTimeoutTask implements Runnable
{
  final DeviceScanActivity activity;
  
  ScanTimeoutTask(DeviceScanActivity deviceScanActivity)
  {
    activity = deviceScanActivity;
  }
  
  public void run()
  {
	  activity.scanning = false;
	  activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
	  activity.invalidateOptionsMenu();
    if (activity.deviceAdapter.isEmpty()) {
    	activity.finish();
    }
  }
}
