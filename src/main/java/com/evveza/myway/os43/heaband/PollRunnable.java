/*
 * Timeout task: when it runs while the activity is in state 20 and has a bound service, it
 * disconnects the device and prints any error instead of throwing it.
 */
package com.evveza.myway.os43.heaband;

class PollRunnable implements Runnable {
    final HB_ConnectActivity activity;

    PollRunnable(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.connectionState == 20 && activity.bleService != null) {
            try {
                activity.bleService.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
