/*
 * A Handler that applies loaded sleep results to the sleep tracker activity's views. Code 221
 * fills the day summary from a SleepSession, codes 222 to 224 each replace the page 2 record list,
 * and 225 and 226 feed week or month data to the chart. Case 221 also reads shared static counters
 * in AppUtil and resets some of them. Unknown codes are ignored.
 */
package com.spark.myway.heaband;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.model.SleepSession;
import com.spark.tapcheck.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

class SleepTrackerHandler extends Handler {
	final Heaband_Sleep_Tracker_Activity activity;

	SleepTrackerHandler(Heaband_Sleep_Tracker_Activity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Declared outside the switch but used only by case 221.
		long total_minutes = 0;
		long asleep_minutes = 0;
		switch (msg.what) {
		case 221:
			SleepSession session = (SleepSession) msg.obj;
			activity.startDateText.setText(session.formatStartDate());
			activity.endDateText.setText(session.formatEndDate());
			activity.startTimeText.setText(session.getStartClock());
			activity.endTimeText.setText(session.getEndClock());

			try {
				// Time in bed is the minutes between start and end, and asleep is that minus
				// getQuality. For example, 480 minutes with quality 60 gives asleep 420.
				total_minutes = activity.minutesBetween(session.getStartTime(), session.getEndTime());
				asleep_minutes = total_minutes - session.getQuality();
				// The leading + is unary plus and leaves the value unchanged.
				activity.inBedText.setText(activity.formatMinutesLong(new StringBuilder().append(
						+total_minutes).toString()));
				// A non-null pendingMessage selects the detailed breakdown from the AppUtil
				// counters; null zeroes every field and the chart.
				if (AppUtil.pendingMessage != null) {
					activity.updateChart(asleep_minutes, session.getQuality());
					activity.lightTimeText.setText(activity.formatMinutesShort(new StringBuilder()
							.append(AppUtil.sleepMinutes).toString()));
					activity.deepTimeText.setText(activity.formatMinutesShort(new StringBuilder()
							.append(AppUtil.pendingCount).toString()));
					activity.disruptTimeText.setText(activity.formatMinutesShort(new StringBuilder()
							.append(AppUtil.awakeCount).toString()));
					// You-slept is time in bed minus awakeCount, not asleep_minutes: 480 in bed
					// with awakeCount 30 shows 450.
					activity.youSleptValueText
							.setText(activity.formatMinutesLong(new StringBuilder()
									.append((total_minutes - AppUtil.awakeCount)).toString()));
					Log.i(activity.TAG, "!=null  " + AppUtil.pendingMessage
							+ "   ConstantHelper.Hb_Fragment0_72:"
							+ AppUtil.pendingList);
				} else {
					Log.i(activity.TAG, "null  " + AppUtil.pendingMessage
							+ "   ConstantHelper.Hb_Fragment0_72:"
							+ AppUtil.pendingList);
					activity.inBedText.setText("0" + activity.getResources().getString(R.string.tabsleep_tracker_activity_m));
					activity.disruptTimeText.setText("0" + activity.getResources().getString(R.string.tabsleep_tracker_activity_m));
					activity.lightTimeText.setText("0" + activity.getResources().getString(R.string.tabsleep_tracker_activity_m));
					activity.deepTimeText.setText("0" + activity.getResources().getString(R.string.tabsleep_tracker_activity_m));
					activity.youSleptValueText.setText("0"+ activity.getResources().getString(R.string.tabsleep_tracker_activity_m));

					// After this reset pendingMessage is an empty string rather than null, so the
					// next 221 message takes the detailed branch.
					AppUtil.pendingMessage = "";
					AppUtil.pendingList.clear();
					activity.updateChart(0.0, 0.0);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;

		case 222:
			// Cases 222, 223 and 224 are identical: a fresh adapter replaces the old one on
			// page2ListView. notifyDataSetChanged runs only for a non-empty list.
			ArrayList list = (ArrayList) msg.obj;
			activity.sleepRecordsAdapter = new SleepRecordAdapter(activity, activity.getApplicationContext(), list);
			activity.page2ListView.setAdapter(activity.sleepRecordsAdapter);
			if (list.size() != 0) {
				activity.sleepRecordsAdapter.notifyDataSetChanged();
			}
			break;

		case 223:
			ArrayList list1 = (ArrayList) msg.obj;
			activity.sleepRecordsAdapter = new SleepRecordAdapter(activity, activity.getApplicationContext(), list1);
			activity.page2ListView.setAdapter(activity.sleepRecordsAdapter);
			if (list1.size() != 0) {
				activity.sleepRecordsAdapter.notifyDataSetChanged();
			}
			break;

		case 224:
			ArrayList list2 = (ArrayList) msg.obj;
			activity.sleepRecordsAdapter = new SleepRecordAdapter(activity, activity.getApplicationContext(), list2);
			activity.page2ListView.setAdapter(activity.sleepRecordsAdapter);
			if (list2.size() != 0) {
				activity.sleepRecordsAdapter.notifyDataSetChanged();
			}
			break;

		case 225:
			Map map = (Map) msg.obj;
			Bundle data = msg.getData();
			String[] weekarray = (String[]) data.get("weekarray");
			// The y ceiling gets 5 of headroom, and the second range is fixed at 0 to 110. For
			// example, 7 labels and maxY1 40 give {0, 7, 0, 45, 0, 7, 0, 110}.
			int max0 = (Integer) data.get("maxY1");
			// x and y ranges of both chart axes
			int[] maxArray1 = new int[] { 0, weekarray.length, 0, max0 + 5,0,weekarray.length,0,110};

			// Chart update errors are printed and swallowed, so the view is still invalidated.
			try {
				activity.chartFactory.updateData(map, maxArray1, weekarray);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.chartView.invalidate();
			break;

		case 226:
			Map map1 = (Map) msg.obj;
			Bundle data1 = msg.getData();
			// Month data reuses the weekarray and maxY1 keys, and its range array is built the
			// same way as in 225.
			String[] monthArray = (String[]) data1.get("weekarray");
			Integer max01 = (Integer) data1.get("maxY1");
			int[] maxArray2 = new int[] { 0, monthArray.length, 0, max01 + 5,0,monthArray.length,0,110};

			try {
				activity.chartFactory.updateMonthData(map1, maxArray2, monthArray);
			} catch (Exception e) {
				e.printStackTrace();

			}
			activity.chartView.invalidate();
			break;

		default:
			break;

		}
	}

}
