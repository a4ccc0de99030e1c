/*
 * Ends the scan of CalDeviceScanActivity: clears its scanning flag, stops the scan with the same
 * callback, has the options menu rebuilt and closes the screen when no device was found.
 */
package com.evveza.myway.os43.calstep;

class ScanStopTask implements Runnable {
    ScanStopTask(CalDeviceScanActivity activity0) {
      activity = activity0;
    }

    @Override
    public void run() {      
      activity.scanning = false;
      activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
      activity.invalidateOptionsMenu();
      if(activity.deviceAdapter.isEmpty()){
    	  activity.finish();
      }
      }

    final CalDeviceScanActivity activity;
}
