/*
 * Shows one heart-rate reading in the activity's current-rate text and colours it by zone. The
 * thresholds are tested from hrRange5 up to hrRange0, so they must ascend for every band to be
 * reachable. For example, if hrRange5 were 100 and hrRange4 were 120, a reading of 110 would get
 * hr_blue. It updates views, so it has to run on the UI thread.
 */
package com.spark.myway.hr;

import android.graphics.Color;

import com.spark.tapcheck.R;

class HeartRateTextUpdater implements Runnable {
	private final int heartRate;
	final TabHeartRateActivity activity;

	HeartRateTextUpdater(final TabHeartRateActivity activityParm, final int heartRate) {
		this.activity = activityParm;
		this.heartRate = heartRate;
	}

	@Override
	public void run() {
		activity.currentHrText.setText("" + heartRate);
		if (heartRate < activity.hrRange5) {
			activity.currentHrText.setTextColor(Color.BLUE);
		} else if (heartRate < activity.hrRange4) {
			activity.currentHrText.setTextColor(this.activity.resources.getColor(R.color.hr_blue));
		} else if (heartRate < activity.hrRange3) {

			activity.currentHrText.setTextColor(this.activity.resources.getColor(R.color.hr_green));
		} else if (heartRate < activity.hrRange2) {

			activity.currentHrText.setTextColor(this.activity.resources.getColor(R.color.hr_cyan));
		} else if (heartRate < activity.hrRange1) {

			activity.currentHrText.setTextColor(this.activity.resources.getColor(R.color.hr_orange));
		} else if (heartRate < activity.hrRange0) {

			activity.currentHrText.setTextColor(this.activity.resources.getColor(R.color.hr_red));
		} else {
			activity.currentHrText.setTextColor(Color.RED);
		}
	}
}
