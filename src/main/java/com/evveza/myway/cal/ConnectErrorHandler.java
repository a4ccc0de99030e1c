/*
 * Handler that acts only on message 1798: it logs a connection problem the first time, while
 * AppUtil.isFirstRun is still set, and cancels the activity's progress dialog on every such
 * message.
 */
package com.evveza.myway.cal;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

class ConnectErrorHandler extends Handler
{
  final Cal_TabSleepTrackerActivity activity;

  ConnectErrorHandler(Cal_TabSleepTrackerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    if (message.what == 1798)
    {
      if (AppUtil.isFirstRun)
      {
        // Clearing the flag before logging means later 1798 messages skip the log but still cancel
        // the dialog.
        AppUtil.isFirstRun = false;
        Log.e(Cal_TabSleepTrackerActivity.TAG, "http connect problem!!!");
      }
      this.activity.progressDialog.cancel();
    }
  }
}
