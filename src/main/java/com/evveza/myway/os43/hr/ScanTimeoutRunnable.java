/*
 * Ends a scan: clears the scanning flag, stops the LE scan with the activity's callback, refreshes
 * the menu, and closes the activity if no device was found.
 */
package com.evveza.myway.os43.hr;

class ScanTimeoutRunnable implements Runnable {

    final Hr_DeviceScanActivity activity;

    ScanTimeoutRunnable(Hr_DeviceScanActivity deviceScanActivity) {
        this.activity = deviceScanActivity;
    }

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
        activity.invalidateOptionsMenu();
        if (activity.deviceAdapter.isEmpty())
            activity.finish();
    }
}
