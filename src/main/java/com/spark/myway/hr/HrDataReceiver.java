/*
 * Receives heart-rate broadcasts and applies them to TabHeartRateActivity. On a data broadcast it
 * shows a heart-rate string if one is present, and otherwise updates the battery. A
 * connection-state broadcast refreshes the BLE icon. A time update switches the screen into
 * recording mode the first time it arrives, then redraws the summary and chart. A record broadcast
 * saves the session, resets state and shows a toast.
 */
package com.spark.myway.hr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.spark.tapcheck.R;

import java.util.ArrayList;

//when hr data is received!!!!
class HrDataReceiver extends BroadcastReceiver {
	final TabHeartRateActivity activity;

	HrDataReceiver(final TabHeartRateActivity activityParm) {
		activity = activityParm;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
			final String s = intent
					.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
			final int battery = intent.getIntExtra(
					"com.example.bluetooth.le.BATTERY_EXTRA_DATA", 0);
			// A heart-rate string takes priority. The battery is read only when no string is
			// present, and a battery value of 0 counts as absent because 0 is the default for a
			// missing extra.
			if (s != null) {
				// Integer.valueOf throws NumberFormatException if the string is not a decimal
				// integer.
				activity.lastHeartRate = Integer.valueOf(s);
				activity.postUiUpdate(activity.lastHeartRate);
				// flagged makes the first reading set connectionState to 20 and redraw the icon
				// once; later readings skip this.
				if (!activity.flagged) {
					activity.flagged = true;
					activity.connectionState = 20;
					activity.updateBleIcon();
				}
			} else if (battery != 0) { // Battery Data
				Log.v(TabHeartRateActivity.TAG, "get hr battery value:" + battery);
				activity.updateBattery(battery);
			}
		} else if (action.equals("com.evveza.myway.hr.hr_connstate")) {
			// 21 is used when the broadcast has no connstate extra.
			activity.connectionState = intent.getIntExtra(
					"connstate", 21);
			Log.i(TabHeartRateActivity.TAG, "get connect state :" + activity.connectionState);
			activity.updateBleIcon();
		} else if (action.equals("com.evveza.myway.os43.hr.hrbluetoothleservice.update_Time")) {
			Bundle data = intent.getExtras();
			ArrayList<Integer> timeList = data
					.getIntegerArrayList("timeList");
			activity.segmentList = data
					.getIntegerArrayList("graphData");
			Log.e(TabHeartRateActivity.TAG, timeList.toString() + "   Ydata size :"
					+ activity.segmentList.size());
			// Only the first update after a reset changes the zone views and turns the start
			// button into a finish button.
			if (!activity.recording) {
				activity.recording = true;
				activity.setZoneTimesVisibility(View.VISIBLE);
				activity.setZoneTextVisibility(View.INVISIBLE);
				activity.startButton.setBackgroundResource(R.drawable.bm_console_bt_finish);
				activity.startButton.setText(activity.getResources().getString(R.string.hr_finish));
			}
			activity.updateSummary(timeList);
			// The chart series is cleared and rebuilt from the full graphData list on each update,
			// with x equal to the list index.
			activity.dataSeries.clear();
			for (int i = 0; i < activity.segmentList.size(); i++) {
				activity.dataSeries.add(i, (Integer) activity.segmentList.get(i));
			}
			activity.chartView.repaint();

		} else if (action.equals("com.evveza.myway.os43.hr.hrbluetoothleservice.record_data")) {
			Bundle data = intent.getExtras();
			// The list is stored on the activity before saveRecord and resetState are called.
			activity.heartRateList = data
					.getIntegerArrayList("HrRecordList");
			activity.saveRecord();
			activity.resetState();
			Toast.makeText(
					activity.getApplicationContext(),
					activity.resources
							.getString(R.string.WGTabHistoryActivity_saved_successfully),
					Toast.LENGTH_SHORT).show();
		}

	}

}
