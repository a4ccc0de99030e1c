/*
 * Closes the goal screen when its back button is pressed; only finish() runs, so edits not sent
 * with Update are not stored.
 */
package com.spark.myway.heaband;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * back button from {@link Set_goal_Activity#backButton}
 */
class BackClickListener implements OnClickListener {
    final Set_goal_Activity activity;
    BackClickListener(Set_goal_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
