/*
 * When AppUtil.isSyncing is set, cancels any pending scanTickRunnable and closes the scan screen;
 * otherwise posts scanTickRunnable to run 2 s later.
 */
package com.evveza.myway.os43.calstep;

import com.evveza.myway.connection.AppUtil;

class ScanTimeoutTask implements Runnable {
    ScanTimeoutTask(CalDeviceScanActivity activity0) {
      activity = activity0;
    }

    @Override
    public void run() {
        if (AppUtil.isSyncing) {
          activity.uiHandler.removeCallbacks(activity.scanTickRunnable);
          activity.finish();
        } else {
          activity.uiHandler.postDelayed(activity.scanTickRunnable, 2000L);
        }
      }

    final CalDeviceScanActivity activity;
}
