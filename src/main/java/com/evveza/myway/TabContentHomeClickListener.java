/*
 * Opens HomePageActivity from the tab content screen and finishes that screen so it leaves the
 * back stack.
 */
package com.evveza.myway;

import android.content.Intent;
import android.view.View;

/**
 * Opens SettingsActivity from the tab content screen and finishes that screen. Before starting, it
 * records 1 in AppUtil.settingsReturnPage.
 */
class TabContentHomeClickListener implements View.OnClickListener {
    final TabContentActivity activity;

    TabContentHomeClickListener(TabContentActivity tabcontentactivity) {
        activity = tabcontentactivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
