/*
 * Feeds the sleep record list to a ListView, one row per SleepRecord, and reuses convertView when
 * one is given. For each row it asks the activity for the record's fragment data and awake
 * minutes, and derives sleep minutes as total minus awake. The row shows sleep, wake, efficiency,
 * total and start date, and rows alternate between two blue shades by position.
 */
package com.evveza.myway.cal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.model.SleepRecord;
import com.spark.tapcheck.R;

import java.text.ParseException;
import java.util.List;

//adpater for the sleeprecord list.
class SleepRecordAdapter extends BaseAdapter {
	Context context;
	List records;
	LayoutInflater inflater;
	final Cal_TabSleepTrackerActivity activity;

	public SleepRecordAdapter(Cal_TabSleepTrackerActivity activity,
			Context context, List records) {
		this.activity = activity;
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int location) {
		return records.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup vg;
		// A recycled row keeps its views. Every text below is overwritten for a non-null record,
		// while a null record returns the row unchanged.
		if (convertView != null) {
			vg = (ViewGroup) convertView;
		} else {
			vg = (ViewGroup) inflater.inflate(R.layout.cal_sleeppage2element,
					null);
		}
		SleepRecord sr = (SleepRecord) records.get(position);
		RelativeLayout mainLine = (RelativeLayout) vg.findViewById(R.id.cal_mainline);
		TextView mSleepText = (TextView) vg.findViewById(R.id.cal_stasleeptimetv);
		TextView mWakeText = (TextView) vg.findViewById(R.id.cal_stawaketimetv);
		TextView mEffecientText = (TextView) vg
				.findViewById(R.id.cal_steffecientv);
		TextView mTotalText = (TextView) vg.findViewById(R.id.cal_sttotaltimatv1);
		TextView mDateText = (TextView) vg.findViewById(R.id.cal_stdatetv);
		if (sr != null) {
			// change record element background color.
			if (position % 2 == 0) {
				mainLine.setBackgroundColor(Color.rgb(50, 107, 177));
			} else {
				mainLine.setBackgroundColor(Color.rgb(109, 147, 204));
			}

			long totalMinutes = 0;
			long sleepMinutes = 0;
			// Awake minutes are computed from loadFragmentData(sr), not read from the record, and
			// this happens each time the row is drawn.
			int wakeMinutes = activity
					.sumAwakeMinutes(activity.loadFragmentData(sr));
			try {
				// If parsing fails, total and sleep both stay 0, so the row shows zero sleep and
				// 0%.
				totalMinutes = activity
						.minutesBetween(sr.getStart(), sr.getEnd());
				sleepMinutes = totalMinutes - wakeMinutes;
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// set sleep and wake time. unit min.
			mSleepText.setText(activity.formatMinutesLong(sleepMinutes
					+ ""));
			mWakeText.setText(activity.formatMinutesLong(wakeMinutes
					+ ""));

			// set sleep effecient in percent.
			if (totalMinutes == 0) {
				mEffecientText.setText(0 + "%");
			} else {
				// The cast truncates toward zero. For example, 420 total with 45 awake gives
				// 375/420 ≈ 0.893, shown as 89%.
				mEffecientText.setText((int) (((sleepMinutes * 1.0) / (totalMinutes * 1.0)) * 100)
						+ "%");
			}
			mTotalText.setText(activity.formatMinutesLong(totalMinutes
					+ ""));
			// The date shown is getStartDate, not the start string used as the fragment key.
			mDateText.setText(sr.getStartDate());
		}
		return vg;
  	}
}
