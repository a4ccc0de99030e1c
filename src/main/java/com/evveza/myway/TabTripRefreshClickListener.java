/*
 * Handles the trip tab refresh button using the Bluetooth data in AppUtil.dataList. With no usable
 * data it only logs, or it shows a no-data toast and refreshes the power and date display. When
 * the first element is positive it starts a sync: it marks hasBluetooth, shows the sync dialog,
 * broadcasts the refresh action and sets isLoading.
 */
package com.evveza.myway;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

class TabTripRefreshClickListener implements
        android.view.View.OnClickListener {
    final TabTripActivity activity;

    TabTripRefreshClickListener(TabTripActivity tabtripactivity) {
        activity = tabtripactivity;
    }

    public void onClick(View view) {
        // A null list only writes a log line; the user gets no feedback.
        if (AppUtil.dataList == null) {
            Log.i("TabTripActivity", "ConstantHelper.MemeryStatue is null");
        } else if (AppUtil.dataList.isEmpty() || AppUtil.dataList.size() == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.refresh_no_data, 1).show();
            Log.i("TabTripActivity", "无效刷新请求，BLE无数据");
        } else if (((Integer) AppUtil.dataList.get(0)).intValue() == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.refresh_no_data, 1).show();
            activity.updatePowerFromResult();
            if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
                activity.lastRefreshText.setText((new StringBuilder(String.valueOf(activity.todayYear))).append("/").append(activity.todayMonth).append("/").append(activity.todayDay).toString());
            else
                activity.lastRefreshText.setText((new StringBuilder(String.valueOf(activity.todayDay))).append("/").append(activity.todayMonth).append("/").append(activity.todayYear).toString());
        } else if (((Integer) AppUtil.dataList.get(0)).intValue() > 0) {
            // Setting hasBluetooth here lets TabTripCancelListener show goal dialogs when this
            // sync's dialog is cancelled.
            AppUtil.hasBluetooth = true;
            activity.runOnUiThread(new TabTripRefreshRunnable(this));
            Intent intent = new Intent();
            intent.setAction("com.evveza.myway.tabtrip.refresh");
            activity.sendBroadcast(intent);
            Log.i("TabTripActivity", "trip页面数据刷新请求发送");
            activity.isLoading = true;
        }
    }
}
