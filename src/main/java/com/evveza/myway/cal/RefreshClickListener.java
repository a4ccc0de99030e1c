/*
 * Decides what a refresh tap does from the first entry of AppUtil.calDataList. An empty list, or a
 * zero first entry, gives a no-data toast. A positive first entry shows the sync dialog,
 * broadcasts a refresh request and marks the activity as loading.
 */
package com.evveza.myway.cal;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

class RefreshClickListener implements View.OnClickListener {
	final Cal_TabActivity activity;
	
	RefreshClickListener(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A negative first value matches none of the branches, so the tap does nothing.
		if (AppUtil.calDataList.isEmpty() || AppUtil.calDataList.size() == 0) {
			Log.i("Cal_TabActivity",
					"cal step无效刷新请求，BLE无数据,是否MemeryStatue为零?:"
							+ AppUtil.calDataList.size());
			Toast.makeText(activity.getApplicationContext(), R.string.refresh_no_data,
					Toast.LENGTH_SHORT).show();
		} else if (AppUtil.calDataList.get(0) == 0) {
			// A zero first value still updates the battery icon and shows the current date as the
			// last refresh, in the language's order.
			Toast.makeText(activity.getApplicationContext(), R.string.refresh_no_data,
					Toast.LENGTH_SHORT).show();
			// 更新battery icon
			activity.updateBatteryIcon();
			if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
				activity.lastRefreshText.setText((activity.currentYear + "/"
						+ activity.currentMonth + "/" + activity.currentDay));
			} else {
				activity.lastRefreshText.setText((activity.currentDay + "/"
						+ activity.currentMonth + "/" + activity.currentYear));
			}
		} else if (AppUtil.calDataList.get(0) > 0) {

			// Setting isLoggedIn lets DateDialogCancelListener run its target check once
			// afterwards.
			AppUtil.isLoggedIn = true;

			// onClick already runs on the UI thread, so runOnUiThread shows the sync dialog at
			// once, before the broadcast goes out.
			activity.runOnUiThread(new RefreshRunnable(this));

			Intent intent = new Intent();
			intent.setAction("com.evveza.myway.caltabtrip.refresh");
			activity.sendBroadcast(intent);

			Log.i("Cal_TabActivity", "cal_tab页面数据刷新请求发送");
			
			// CalBroadcastReceiver only syncs while this is true.
			activity.isLoading = true;
		}

	}
	
}
