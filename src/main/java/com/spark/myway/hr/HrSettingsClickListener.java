package com.spark.myway.hr;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;

/**
 * Sets the shared AppUtil.settingsReturnPage to 2 before opening settings. The heart-rate activity is
 * finished, so it is no longer on the stack.
 */
class HrSettingsClickListener implements OnClickListener {
	final HR_MainActivity activity;

	HrSettingsClickListener(final HR_MainActivity activityParm) {
		activity = activityParm;
	}

	@Override
	public void onClick(View v) {
		AppUtil.settingsReturnPage=2;
   		Intent intent=new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
		activity.finish();

	}
}
