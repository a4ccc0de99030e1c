/*
 * Click listener that stores 4 in the static `AppUtil.settingsReturnPage`, then starts
 * SettingsActivity and finishes the tab content activity. The static value is written before the
 * start, so it is already set when settings opens.
 */
package com.evveza.myway.weight;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.setting.SettingsActivity;
import com.evveza.myway.connection.AppUtil;

class SettingsNavigateClickListener implements View.OnClickListener
{
	final WGTabContentActivity activity;
	
	SettingsNavigateClickListener(WGTabContentActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		AppUtil.settingsReturnPage = 4;
		Intent intent = new Intent(activity,SettingsActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
