/*
 * Background loop that adds one chart point per second to the activity's series. x counts up from
 * 0 and y is always 1. The loop ends when the task is cancelled, or when the sleep throws, which
 * cancel(true) causes by interrupting it.
 */
package com.spark.myway.hr;

import android.os.AsyncTask;
import android.util.Log;

class HrChartTask extends AsyncTask<Void, String, Void> {
	final HrChartActivity activity;
	int progress;

	HrChartTask(final HrChartActivity activityParm) {
		progress = 0;
		activity = activityParm;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			while (true) {
				if (this.isCancelled()) {
					return null;
				}
				// Only the first two strings are read by onProgressUpdate.
				publishProgress(Integer.toString(progress++),
						Integer.toString(1),
						Integer.toBinaryString(1));
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(String... setting) {
		// onProgressUpdate runs on the UI thread, where the series and chart view may be changed.
		// The check drops any points that were queued before cancellation.
		if (!this.isCancelled()) {
			activity.series.add(Integer.parseInt(setting[0]),
					Integer.parseInt(setting[1]));
			activity.chartView.repaint();
			Log.i("Hrchartactivity","------------------------------------------------------------------------------------------------------");
		}
	}
}
