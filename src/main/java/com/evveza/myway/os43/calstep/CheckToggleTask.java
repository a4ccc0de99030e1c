package com.evveza.myway.os43.calstep;

/**
 * Unchecks toggleSwitch and checks it again one second later. The wait blocks the running thread,
 * and an interrupt only shortens it.
 */
class CheckToggleTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    CheckToggleTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectSwitch.setChecked(false);
        try {
            Thread.sleep(1000L);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.connectSwitch.setChecked(true);
    }
}
