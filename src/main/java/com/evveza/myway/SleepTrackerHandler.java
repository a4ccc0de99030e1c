/*
 * Handler that applies sleep tracker data to the activity's views, choosing the work by message
 * code. Codes 234, 532 and 534 build a new record adapter over activity.records and attach it to
 * the page 2 list; 234 also sets calendarText2 from the bundle's sunday value. Codes 123 and 242
 * take a Map from msg.obj plus label strings and a maxY1 value from the bundle. They pass these
 * with an axis bounds array to the page 3 chart as week or month data and redraw the chart view,
 * and 123 also sets calendarText3.
 */
package com.evveza.myway;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

class SleepTrackerHandler extends Handler {

	final TabSleepTrackerActivity activity;

	SleepTrackerHandler(TabSleepTrackerActivity instance) {

		activity = instance;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 234:
			Bundle messageData = msg.getData();
			String getsday = (String) messageData.get("sunday");

			activity.calendarText2.setText(activity.formatDateLabel(getsday, activity.periodType2));
			activity.recordAdapter = new SleepRecordAdapter(activity, activity.getApplicationContext(), activity.records);
			activity.page2List.setAdapter(activity.recordAdapter);
			// notifyDataSetChanged is skipped for an empty list; a newly set adapter already
			// reflects the current records either way.
			if (activity.records.size() != 0)
				activity.recordAdapter.notifyDataSetChanged();

			break;

		case 532:

			activity.recordAdapter = new SleepRecordAdapter(activity, activity.getApplicationContext(), activity.records);
			activity.page2List.setAdapter(activity.recordAdapter);
			if (activity.records.size() != 0)
				activity.recordAdapter.notifyDataSetChanged();

			break;

		case 534:

			activity.recordAdapter = new SleepRecordAdapter(activity, activity.getApplicationContext(), activity.records);
			activity.page2List.setAdapter(activity.recordAdapter);
			if (activity.records.size() != 0)
				activity.recordAdapter.notifyDataSetChanged();

			break;

		case 123: {
			Map allresults1 = (Map) msg.obj;
			Bundle messageData2 = msg.getData();
			String[] weekFormat = (String[]) messageData2.get("weekarray");
			String getSDay2 = (String) messageData2.get("sunday");
			// Unboxing to int throws NullPointerException if the bundle has no maxY1 entry.
			int getmaxy2 = (Integer) messageData2.get("maxY1");
			int maxXcount1 = allresults1.size();
			// Example: 7 map entries and maxY1 480 give {0, 7, 0, 485, 0, 7, 0, 110}; only the map
			// size and maxY1 plus 5 vary.
			int[] dimensions = { 0, maxXcount1, 0, getmaxy2 + 5, 0, allresults1.size(), 0, 110 };
			activity.page3Chart.updateData(allresults1, dimensions, weekFormat);
			// The chart view is redrawn only after the chart has the new data.
			activity.chartView.invalidate();
			activity.calendarText3.setText(activity.formatDateLabel(getSDay2, activity.periodType3));
			break;
		}

		case 242: {
			Map allresults1 = (Map) msg.obj;
			Bundle messageData3 = msg.getData();
			String[] monthFormat1 = (String[]) messageData3.get("weekarray");
			// Kept as Integer, but it is still unboxed by the addition below, so a missing maxY1
			// fails there.
			Integer getmaxy3 = (Integer) messageData3.get("maxY1");
			int maxXcount3 = allresults1.size();
			int[] dimensions1 = { 0, maxXcount3, 0, getmaxy3 + 5, 0, allresults1.size(), 0, 110 };
			activity.page3Chart.updateMonthData(allresults1, dimensions1, monthFormat1);
			activity.chartView.invalidate();
			break;
		}

		default:
			break;
		}
	}
}
