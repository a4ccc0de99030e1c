/*
 * Sends one sleep data request per run, using the activity's static sleepType, sleepIndex and
 * sleepValue. It then advances sleepIndex and reposts sleepDataTask every 1350 ms until sleepCount
 * requests have gone out. At that point it resets the index and sets totalFinished.
 */
package com.evveza.myway.os43.calstep;

import android.util.Log;

class SleepDataRequestTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    SleepDataRequestTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            Log.e(CalStepConnectActivity_os43.TAG + "查看睡眠sleepindex", "执行cal_sleepDataRequestCommand: m" + CalStepConnectActivity_os43.sleepType + " s" + CalStepConnectActivity_os43.sleepIndex + " d" + CalStepConnectActivity_os43.sleepValue);
            activity.bleService.sendDataRequestCommand((byte) CalStepConnectActivity_os43.sleepType, (byte) CalStepConnectActivity_os43.sleepIndex, (byte) CalStepConnectActivity_os43.sleepValue);
        } catch (Exception e) {
            Log.e(CalStepConnectActivity_os43.TAG, "" + e);
        }
        // The index advances even when the send threw, so a failed request is not retried.
        // Example: with sleepCount 3 it sends indices 0, 1 and 2; after the third run the index
        // reaches 3, is reset to 0 and the task is not reposted.
        CalStepConnectActivity_os43.sleepIndex = CalStepConnectActivity_os43.sleepIndex + 1;
        if (CalStepConnectActivity_os43.sleepIndex >= CalStepConnectActivity_os43.sleepCount) {
            CalStepConnectActivity_os43.sleepIndex = 0;
            activity.sleepDataHandler.removeCallbacks(activity.sleepDataTask);
            activity.totalFinished = true;
            Log.e(CalStepConnectActivity_os43.TAG, "hasfinish=true");
        } else {
            // sleepFinished is cleared while requests remain; SleepFragmentRequestTask sets it
            // back to true when its own countdown ends.
            activity.sleepFinished = false;
            activity.sleepDataHandler.postDelayed(activity.sleepDataTask, 1350L);
        }
    }
}
