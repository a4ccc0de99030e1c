/*
 * Ends a device scan: clears the scanning flag, stops the LE scan with the callback that started
 * it, refreshes the options menu, and closes the scan screen when no device was found.
 */
package com.evveza.myway.os43.csc;

class ScanStopRunnable implements Runnable {
    final CSC_DeviceScanActivity activity;

    ScanStopRunnable(CSC_DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
        activity.invalidateOptionsMenu();
        if (activity.listAdapter.isEmpty()) {
            activity.finish();
        }
    }
}
