package com.evveza.myway.os43.calstep;

import android.util.Log;

/**
 * Sets the option, pauses, then sends the index request once.
 */
class IndexRequestTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    IndexRequestTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binder.setOption(activity.option, true);
        Log.i(CalStepConnectActivity_os43.logTag, "calstep这个可以吗" + activity.binder.getOption(true, activity.option));
        try {
            // The 250 ms pause after setting the option comes before the command, and it blocks
            // whichever thread runs this task.
            Thread.sleep(250L);

            activity.binder.sendCommand((byte) 0, (byte) 0, (byte) 0);
            Log.i(CalStepConnectActivity_os43.logTag, "发送获取index指令：0x34,0,0,0");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(CalStepConnectActivity_os43.logTag, "run to this ------resetHandler,send command 0x34,0,0,0");
        }
        // Runs even when sending threw, dropping any pending index request.
        activity.handler.removeCallbacks(activity.indexRunnable);
    }
}
