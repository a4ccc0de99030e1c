/*
 * Reposts activity.refreshTask on refreshHandler every 2000 ms until AppUtil.isConnected is true.
 * Once it is, it cancels pending runs and finishes the activity instead of reposting.
 */
package com.evveza.myway.os43.step;

import com.evveza.myway.connection.AppUtil;

class ScanRefreshTask implements Runnable
{
  final DeviceScanActivity activity;
  
  ScanRefreshTask(DeviceScanActivity deviceScanActivity)
  {
    activity = deviceScanActivity;
  }
  
  public void run()
  {
    if (AppUtil.isConnected)
    {
      activity.refreshHandler.removeCallbacks(activity.refreshTask);
      activity.finish();
      return;
    }
    activity.refreshHandler.postDelayed(activity.refreshTask, 2000);
  }
}
