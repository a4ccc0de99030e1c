/*
 * Opens HomePageActivity and finishes MainActivity, so Back does not return to MainActivity; it is
 * meant to be posted as a delayed task.
 */
package com.evveza.myway;

import android.content.Intent;

class MainToHomeDelayRunnable implements Runnable {
    final MainActivity activity;

    MainToHomeDelayRunnable(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        Intent intent = new Intent(activity, HomePageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
