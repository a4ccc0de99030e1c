/*
 * Holds the date and count views of a day-header row, stored as the row's tag.
 */
package com.spark.myway.hr;

import android.widget.TextView;

final class HistoryHeadHolder {
	public TextView dateView;
	public TextView timesView;
	final TabHistoryActivity activity;

	HistoryHeadHolder(TabHistoryActivity activityParm) {
		activity = activityParm;
	}
}
