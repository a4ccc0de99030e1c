/*
 * Ends a timed scan: it clears the scanning flag, stops the adapter scan and rebuilds the options
 * menu, then closes the screen if no scale was found.
 */
package com.evveza.myway.scale.weight;

class StopScanTask implements Runnable
{
    final Weight_DeviceScanActivity activity;

    StopScanTask(Weight_DeviceScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        activity.invalidateOptionsMenu();
        if (activity.leDeviceListAdapter.isEmpty()) {
            activity.finish();
        }
    }
}
