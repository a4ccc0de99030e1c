/*
 * Keeps the tab bar in step with the selected tab. Tag "Two" marks the heart-rate tab as active
 * and tag "Three" marks the history tab. The active tab is shown in yellow with its "on" icon and
 * the other in white. Any other tag leaves both unchanged.
 */
package com.spark.myway.hr;

import android.graphics.Color;
import android.widget.TabHost;

import com.spark.tapcheck.R;

class HrTabChangeListener implements TabHost.OnTabChangeListener {
	final HR_MainActivity activity;

	HrTabChangeListener(final HR_MainActivity activityParm) {
		activity = activityParm;
	}

	@Override
	public void onTabChanged(String tag) {
		if (tag.equals("Two")) {
			activity.heartRateIcon
			.setImageResource(R.drawable.tabbarheartrate_on);
			activity.heartRateLabel.setTextColor(Color.YELLOW);
			activity.historyIcon.setImageResource(R.drawable.hr_history_off);
			activity.historyLabel.setTextColor(Color.WHITE);

		} else if (tag.equals("Three")) {
			activity.heartRateIcon.setImageResource(R.drawable.tabbarheartrate);
			activity.heartRateLabel.setTextColor(Color.WHITE);
			activity.historyIcon.setImageResource(R.drawable.hr_history_on);
			activity.historyLabel.setTextColor(Color.YELLOW);

		}

	}
}
