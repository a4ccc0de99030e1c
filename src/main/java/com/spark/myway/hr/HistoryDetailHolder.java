/*
 * Holds the five text views of one history detail row; HistoryAdapter.getView fills them and
 * stores the holder as the row's tag.
 */
package com.spark.myway.hr;

import android.widget.TextView;

class HistoryDetailHolder {
	public TextView dateView;
	public TextView nameView;
	public TextView maxView;
	public TextView averageView;
	public TextView timeView;
	final TabHistoryActivity activity;

	HistoryDetailHolder(final TabHistoryActivity activityParm) {
		activity = activityParm;
	}
}
