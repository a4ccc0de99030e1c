/*
 * A click handler that opens settings and finishes the current activity.
 */
package com.spark.myway.heaband;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
	final Heaband_MainActivity activity;

	SettingsClickListener(Heaband_MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		
		// The return page goes into a static field of AppUtil, not the intent. It is set before
		// startActivity so it is already in place when settings starts.
		AppUtil.settingsReturnPage=6;
		Intent _intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(_intent);
		activity.finish();
	}

}
