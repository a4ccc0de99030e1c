package com.spark.myway.bm;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.setting.SettingsActivity;
import com.evveza.myway.connection.AppUtil;

class SettingsClickListener implements View.OnClickListener {

    final BM_MainActivity activity;

    
    SettingsClickListener(BM_MainActivity activity){
    	this.activity = activity;
    }
	@Override
	public void onClick(View v) {

        // settingsReturnPage is set to 3 before the settings screen starts. This activity then finishes.
        AppUtil.settingsReturnPage = 3;
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);

        activity.finish();
	}

}
