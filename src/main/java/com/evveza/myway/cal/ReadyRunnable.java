/*
 * Runnable that shows the sync dialog and then sets the activity's loading flag, which each sync
 * path in the broadcast receiver requires.
 */
package com.evveza.myway.cal;

class ReadyRunnable
  implements Runnable
{
  final Cal_TabSleepTrackerActivity activity;

  ReadyRunnable(Cal_TabSleepTrackerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.showSyncDialog();
    this.activity.loading = true;
  }
}
