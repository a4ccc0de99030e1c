package com.evveza.myway;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;

class TabContentSettingsClickListener implements View.OnClickListener {
    final TabContentActivity activity;

    TabContentSettingsClickListener(TabContentActivity tabcontentactivity) {
        activity = tabcontentactivity;
    }

    public void onClick(View view) {
        // This shared static is set before startActivity, so the value is already in place when
        // the settings screen starts.
        AppUtil.settingsReturnPage = 1;
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
