/*
 * Broadcast receiver for the trip screen that acts according to the intent's action. A conn_state
 * broadcast stores the connstate extra, default 20, in the static refreshState, applies it to the
 * activity, and starts a sync when the state is 21 and a load is pending. A sleephasfinish
 * broadcast with totalhasfinish true also starts a sync if a load is pending. A numberdate
 * broadcast only logs AppUtil.dataList.
 */
package com.evveza.myway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

class TripReceiver extends BroadcastReceiver {

	final TabTripActivity activity;

	TripReceiver(TabTripActivity instance) {

		activity = instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evveza.myway.conn_state")) {
			// refreshState is static, so the stored value is shared by every TabTripActivity
			// instance.
			TabTripActivity.refreshState = intent.getIntExtra("connstate", 20);
			Log.i("TabTripActivity", "接收到的连接状态是" + TabTripActivity.refreshState);
			TabTripActivity.applyRefreshState(activity, TabTripActivity.refreshState);
			// isLoading is cleared right after startSync, so a pending load starts at most one
			// sync, whichever broadcast arrives first.
			if (TabTripActivity.refreshState == 21 && activity.isLoading) {
				activity.startSync();
				activity.isLoading = false;
			}
		}

		if (action.equals("com.evveza.myway.tabtrip.getdate")) {
			 
			 
		}
		
		if(action.equals("com.evveza.myway.stephasfinish"))
		{
			boolean stephasfinished = intent.getBooleanExtra("hasfinish", false);
			if(stephasfinished)
			{
			}
		}
		
		if (action.equals("com.evveza.myway.sleephasfinish")) {
			boolean hasfinished = intent.getBooleanExtra("totalhasfinish", false);
			if (hasfinished) {
				if (activity.isLoading) {
					activity.startSync();
					activity.isLoading = false;
				}
			}
		}

		// 获取到天数和电量
		if (action.equals("com.evveza.myway.tabtrip.numberdate")) {
			Log.i("TabTripActivity", "获取天数和电量:" + AppUtil.dataList);
		}
	}
}
