/*
 * Walks the step records. Each run sends stepType, stepIndex and stepValue, increments the static
 * stepIndex, and reposts stepDataTask 150 ms later. When stepIndex reaches the activity's
 * stepCount it resets the index to 0 and sets totalFinished.
 */
package com.evveza.myway.os43.calstep;

import android.util.Log;

class StepDataRequestTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    StepDataRequestTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // There is no try block here, so an exception from the send leaves this method before the
        // index is advanced. Each value is cast to byte, so an index above 127 is sent as a
        // negative byte.
        activity.bleService.sendDataRequestCommand((byte) CalStepConnectActivity_os43.stepType, (byte) CalStepConnectActivity_os43.stepIndex, (byte) CalStepConnectActivity_os43.stepValue);
        Log.i(CalStepConnectActivity_os43.TAG, "执行cal_stepDataRequestCommand: bbb" + CalStepConnectActivity_os43.stepType + " ggg" + CalStepConnectActivity_os43.stepIndex + " sss" + CalStepConnectActivity_os43.stepValue);
        CalStepConnectActivity_os43.stepIndex = CalStepConnectActivity_os43.stepIndex + 1;
        if (CalStepConnectActivity_os43.stepIndex >= activity.stepCount) {
            CalStepConnectActivity_os43.stepIndex = 0;
            activity.stepDataHandler.removeCallbacks(activity.stepDataTask);
            activity.totalFinished = true;
        } else {
            activity.stepDataHandler.postDelayed(activity.stepDataTask, 150L);
        }
    }
}
