package com.evveza.myway.os43.calstep;

/**
 * Unchecks toggleSwitch and checks it again one second later, without blocking the running
 * thread.
 */
class CheckToggleTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    CheckToggleTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectSwitch.setChecked(false);
        activity.connectSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.connectSwitch.setChecked(true);
            }
        }, 1000L);
    }
}
