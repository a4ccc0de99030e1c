/*
 * Dismisses the goal screen's progress dialog one second after Update sends its broadcast;
 * onDestroy removes it if still pending.
 */
package com.spark.myway.heaband;

/**
 * {@link Set_goal_Activity#dismissTask}
 */
class DismissGoalDialogTask implements Runnable {
    final Set_goal_Activity activity;

    DismissGoalDialogTask(Set_goal_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
    }
}
