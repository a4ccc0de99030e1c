/*
 * Enables notifications on the activity's target characteristic, waits briefly, then sends opcode
 * 41 with all-zero arguments.
 */
package com.evveza.myway.os43.heaband;

import android.util.Log;

class CommandRunnable implements Runnable {
    final HB_ConnectActivity activity;

    CommandRunnable(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.bleService.setNotification(activity.targetCharacteristic, true);
            Log.i(HB_ConnectActivity.TAG, "request command is ok?" + activity.bleService.toggleDescriptorNotification(true, activity.targetCharacteristic));
            // The 250 ms pause separates the descriptor write from the first command; bleService
            // is checked again because onServiceDisconnected can clear it in the meantime.
            Thread.sleep(250);
            if (activity.bleService != null) {
                activity.bleService.sendOpcode41(0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, dropping any pending postTask from postHandler.
        activity.postHandler.removeCallbacks(activity.postTask);
    }
}
