/*
 * Broadcast receiver that gathers sleep data for the sleep tracker activity and decides when to
 * sync its database. Data broadcasts are stored in AppUtil.monthMap and counted in receivedPages.
 * A connection-state broadcast updates the refresh button, and a finish broadcast can end loading.
 * Each of the three paths that calls syncDatabase requires loading to be true and sets it false
 * afterwards, so one loading period triggers at most one sync here.
 */
package com.evveza.myway.cal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

import java.util.ArrayList;

class SleepBroadcastReceiver extends BroadcastReceiver
{
  final Cal_TabSleepTrackerActivity activity;

  SleepBroadcastReceiver(Cal_TabSleepTrackerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("com.evveza.myway.caltabsleep.getdate"))
    {
      Log.i(Cal_TabSleepTrackerActivity.TAG, "calsleep接收到返回的数据");
      ArrayList sleepData = intent.getStringArrayListExtra("calbacksleepdate");
      Log.i(Cal_TabSleepTrackerActivity.TAG, "calsleep接收到：" + sleepData);
      // The key joins elements 1, 2 and 3 of the received list, e.g. "x", "y", "z" give "xyz"; a
      // later list with the same three elements replaces the earlier entry.
      AppUtil.monthMap.put((String)sleepData.get(1) + (String)sleepData.get(2) + (String)sleepData.get(3), sleepData);
      this.activity.receivedPages = (1 + this.activity.receivedPages);
      // Sync runs once the received count equals element 1 of AppUtil.calDataList, and only
      // while loading; when not loading the count just resets there.
      if ((this.activity.receivedPages == AppUtil.calDataList.get(1).intValue()) && (this.activity.loading))
      {
        Log.i(Cal_TabSleepTrackerActivity.TAG, "cal接收数据完成");
        this.activity.receivedPages = 0;
        this.activity.syncDatabase();
        this.activity.loading = false;
      }
      else if (this.activity.receivedPages >= AppUtil.calDataList.get(1).intValue())
      {
        this.activity.receivedPages = 0;
      }
    }
    if (action.equals("com.evveza.myway.calconn_state"))
    {
      // 20 is the fallback when the intent has no calconnstate extra. statusCode is static, so the
      // last state received is shared by every instance of the activity.
      Cal_TabSleepTrackerActivity.statusCode = intent.getIntExtra("calconnstate", 20);
      Log.i(Cal_TabSleepTrackerActivity.TAG, "calsleep接收到的连接状态是" + Cal_TabSleepTrackerActivity.statusCode);
      this.activity.updateRefreshButton(Cal_TabSleepTrackerActivity.statusCode);
      // Only state 21 with loading set starts a sync; other states just update the button.
      if ((Cal_TabSleepTrackerActivity.statusCode == 21) && (this.activity.loading))
      {
        this.activity.syncDatabase();
        this.activity.loading = false;
      }
    }
    // A missing caltotalhasfinish extra counts as false, so only an explicit true ends loading.
    if ((action.equals("com.evveza.myway.calsleephasfinish")) && (intent.getBooleanExtra("caltotalhasfinish", false)) && (this.activity.loading))
    {
      this.activity.syncDatabase();
      this.activity.loading = false;
    }
  }
}
