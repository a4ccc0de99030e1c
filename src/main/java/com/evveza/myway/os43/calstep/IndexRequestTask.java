/*
 * Starts data transfer once the notify characteristic is known. It turns on notifications for that
 * characteristic, waits 250 ms, and sends the request command with three zero bytes. It then
 * cancels any pending stepRefreshTask on the activity's handler.
 */
package com.evveza.myway.os43.calstep;

import android.util.Log;

class IndexRequestTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    IndexRequestTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bleService.setCharacteristicNotify(activity.notifyCharacteristic, true);
        Log.i(CalStepConnectActivity_os43.TAG, "calstep这个可以吗" + activity.bleService.enableNotification(true, activity.notifyCharacteristic));
        try {
            // Blocks whichever thread runs this task for 250 ms between enabling notifications and
            // sending the first request.
            Thread.sleep(250L);

            activity.bleService.sendDataRequestCommand((byte) 0, (byte) 0, (byte) 0);
            Log.i(CalStepConnectActivity_os43.TAG, "发送获取index指令：0x34,0,0,0");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(CalStepConnectActivity_os43.TAG, "run to this ------resetHandler,send command 0x34,0,0,0");
        }
        // Runs even when the send failed, because the catch above only logs the exception.
        activity.handler.removeCallbacks(activity.stepRefreshTask);
    }
}
