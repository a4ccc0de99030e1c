package com.spark.myway.skipRope;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;

/**
 * Settings tab indicator of {@link SkipRopeMainActivity}: sets AppUtil.settingsReturnPage to 7 (so
 * Settings returns to the skip rope) and opens SettingsActivity (cf. bm SettingsClickListener).
 */
class SettingsTabClickListener implements View.OnClickListener {
	final SkipRopeMainActivity activity;

	SettingsTabClickListener(SkipRopeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtil.settingsReturnPage = 7;
		activity.startActivity(new Intent(activity, SettingsActivity.class));
		activity.finish();
	}
}
