/*
 * Sets AppUtil.settingsReturnPage to 5 and then opens SettingsActivity. It finishes the tab
 * container afterwards, so the container is removed from the back stack.
 */
package com.evveza.myway.cal;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
	
	final Tab_CalContentActivity activity;
	
	SettingsClickListener(Tab_CalContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtil.settingsReturnPage = 5;
		Intent intentSidebarSetting = new Intent(activity,
				SettingsActivity.class);
		activity.startActivity(intentSidebarSetting); // 执行跳转
		activity.finish(); // 销毁当前Activity
	}
	
}
