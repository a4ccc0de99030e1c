/*
 * Moves from MainActivity to HomePageActivity and finishes MainActivity so it leaves the back
 * stack.
 */
package com.evveza.myway;

import android.content.Intent;

class MainToHomeRunnable implements Runnable {
    final MainActivity activity;

    MainToHomeRunnable(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void run() {
        Intent intent = new Intent(activity, HomePageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
