/*
 * Requests sleep fragments by counting down. Each run sends command byte 2 with the static
 * sleepFragmentIndex and the current sleepFragmentCount, then decrements the count. While the
 * count stays above zero it reposts sleepFragmentTask on sleepFragmentHandler after 190 ms; at
 * zero it sets sleepFinished.
 */
package com.evveza.myway.os43.calstep;

import android.util.Log;

class SleepFragmentRequestTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    SleepFragmentRequestTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e(CalStepConnectActivity_os43.TAG, "执行cal_sleepFragmentDataRequestCommand: calsleep2 calsleepIndex" + CalStepConnectActivity_os43.sleepFragmentIndex + " calsleepfragment" + CalStepConnectActivity_os43.sleepFragmentCount + "  *******************");
        try {
            activity.bleService.sendDataRequestCommand((byte) 2, (byte) CalStepConnectActivity_os43.sleepFragmentIndex, (byte) CalStepConnectActivity_os43.sleepFragmentCount);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The decrement follows the send, so a count of 3 sends 3, 2 and 1. A count already at 0
        // or below still sends once and then stops.
        CalStepConnectActivity_os43.sleepFragmentCount = CalStepConnectActivity_os43.sleepFragmentCount - 1;
        if (CalStepConnectActivity_os43.sleepFragmentCount <= 0) {
            activity.sleepFragmentHandler.removeCallbacks(activity.sleepFragmentTask);

            activity.sleepFinished = true;
            Log.e(CalStepConnectActivity_os43.TAG, "calhasfinish=true");
        } else {
            activity.sleepFragmentHandler.postDelayed(activity.sleepFragmentTask, 190L);
        }
    }
}
