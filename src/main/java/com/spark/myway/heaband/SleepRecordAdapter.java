/*
 * Builds one list row per SleepSession showing its date, its total span, the minutes summed from
 * the session's loaded records, the rest of the span, and the share of the span that the rest
 * makes up. getView asks the activity to load and sum the session's records and to measure and
 * format minutes. Each row that is bound therefore triggers a load.
 */
package com.spark.myway.heaband;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.model.SleepSession;
import com.spark.tapcheck.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

class SleepRecordAdapter extends BaseAdapter {

	final Heaband_Sleep_Tracker_Activity activity;
	Context context;
	List records;
	LayoutInflater inflater;

	public SleepRecordAdapter(Heaband_Sleep_Tracker_Activity activity2,
			Context associatedContext, List listItems) {
		this.activity = activity2;
		context = associatedContext;
		records = listItems;

		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {

		// Position doubles as the id, so an id follows the slot, not the record, when the list
		// changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup viewGroup;

		// Reuses a recycled row when the list offers one; every field is set again below, so old
		// values carry over only when the record is null.
		if (convertView != null) {
			viewGroup = (ViewGroup) convertView;
		} else {
			viewGroup = (ViewGroup) inflater.inflate(
					R.layout.cal_sleeppage2element, null);
		}
		SleepSession record = (SleepSession) records.get(position);
		RelativeLayout mainLine = (RelativeLayout) viewGroup
				.findViewById(R.id.cal_mainline);
		TextView sleepTime_tv = (TextView) viewGroup
				.findViewById(R.id.cal_stasleeptimetv);
		TextView wakeTime_tv = (TextView) viewGroup
				.findViewById(R.id.cal_stawaketimetv);
		TextView efficiency_tv = (TextView) viewGroup
				.findViewById(R.id.cal_steffecientv);
		TextView totalTime_tv = (TextView) viewGroup
				.findViewById(R.id.cal_sttotaltimatv1);
		TextView sttime_tv = (TextView) viewGroup.findViewById(R.id.cal_stdatetv);

		if (record != null) {
			// Even rows get the darker blue and odd rows the lighter one.
			if (position % 2 == 0) {
				mainLine.setBackgroundColor(Color.rgb(50, 107, 177));
			} else {
				mainLine.setBackgroundColor(Color.rgb(109, 147, 204));
			}
			String startTime = "";
			String endTime = "";
			long total = 0;
			long sleepMins = 0;

			startTime = record.getStartTime();
			endTime = record.getEndTime();
			int deep = 0;
			ArrayList re = activity.loadSleepRecords(record);
			int signature = activity.sumSleepMinutes(re);
			deep = signature;
			try {
				// If the times fail to parse, total and sleepMins stay 0, so the row shows 0
				// minutes and 0%.
				total = activity.minutesBetween(startTime, endTime);
				sleepMins = total - deep;

			} catch (ParseException e) {
				e.printStackTrace();
			}

			sleepTime_tv.setText(activity.formatMinutesLong("" + sleepMins));
			wakeTime_tv.setText(activity.formatMinutesLong("" + deep));

			if (total == 0) {
				efficiency_tv.setText("0%");
			} else {
				// Multiplying by 1.0 forces floating division. For example, total 480 and deep 120
				// give sleepMins 360 and 75.0, shown as 75%; fractions are cut off, not rounded.
				double finalEffienciency = sleepMins * 1.0 / total * 100; // efficiency = sleepTime / total
				int fffinalEffienciency = (int) finalEffienciency;

				efficiency_tv.setText("" + fffinalEffienciency + "%");
			}
			totalTime_tv.setText(activity.formatMinutesLong("" + total));
			sttime_tv.setText(record.formatStartDate());
		}
		return viewGroup;

	}

}
