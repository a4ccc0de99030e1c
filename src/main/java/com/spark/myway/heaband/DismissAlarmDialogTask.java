/*
 * Dismisses the alarm screen's progress dialog; its onClick posts this task one second after
 * sending the update broadcast.
 */
package com.spark.myway.heaband;

/**
 * {@link Silent_alarm_Activity#dismissTask}
 */
class DismissAlarmDialogTask implements Runnable {
    final Silent_alarm_Activity activity;
    DismissAlarmDialogTask(Silent_alarm_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.progressDialog.dismiss();
    }
}
