package com.evveza.myway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

import java.util.ArrayList;

/**
 * Handles data, connection-state and finish broadcasts for TabSleepTrackerActivity.
 */
class SleepTrackerReceiver extends BroadcastReceiver {

	final TabSleepTrackerActivity activity;

	SleepTrackerReceiver(TabSleepTrackerActivity instance) {

		activity = instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evveza.myway.tabsleep.getdate")) {
			ArrayList<String> resultlist = intent.getStringArrayListExtra("backsleepdate");
			Log.i(TabSleepTrackerActivity.TAG, "sleep接收到：" + resultlist);
			// The key joins list entries 1–3, so the list needs at least four entries. A repeated
			// key replaces the earlier list.
			AppUtil.weekMap.put(resultlist.get(1) + resultlist.get(2) + resultlist.get(3), resultlist);
			// Counts received pages. When the count equals the Integer at AppUtil.dataList index 1
			// and a load is pending, the counter resets and sync starts; with no load pending it
			// just resets.
			activity.receivedPages = activity.receivedPages + 1;
			if (activity.receivedPages == ((Integer) AppUtil.dataList.get(1)).intValue() && activity.isLoading) {
				Log.i(TabSleepTrackerActivity.TAG, "接收数据完成");
				activity.receivedPages = 0;
				activity.startDataSync();
				activity.isLoading = false;
			} else if (activity.receivedPages >= ((Integer) AppUtil.dataList.get(1)).intValue()) {
				activity.receivedPages = 0;
			}
		}

		if (action.equals("com.evveza.myway.conn_state")) {
			TabSleepTrackerActivity.refreshState = intent.getIntExtra("connstate", 20);
			Log.i(TabSleepTrackerActivity.TAG, "sleep接收到的连接状态是" + TabSleepTrackerActivity.refreshState);
			activity.updateRefreshButton(TabSleepTrackerActivity.refreshState);
			// Sync starts at most once per pending load, because isLoading is cleared right after
			// startDataSync.
			if (TabSleepTrackerActivity.refreshState == 21 && activity.isLoading) {
				activity.startDataSync();
				activity.isLoading = false;
			}
		}

		if (action.equals("com.evveza.myway.sleephasfinish")) {
			boolean hasfinished = intent.getBooleanExtra("totalhasfinish", false);
			if (hasfinished) {
				if (activity.isLoading) {
					activity.startDataSync();
					activity.isLoading = false;
				}
			}
		}
	}
}
