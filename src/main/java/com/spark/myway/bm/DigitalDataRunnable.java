/*
 * Applies one CSC data intent to the digital screen, where the mode extra picks which of the
 * battery, speed and cadence readings reach the views.
 */
package com.spark.myway.bm;

import android.content.Intent;

class DigitalDataRunnable implements Runnable {

    private final Intent intent;

    final BM_DigitalActivity activity;

    DigitalDataRunnable(BM_DigitalActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        int mode = intent.getIntExtra("com.example.bluetooth.le.mode", 0);
        float speed = intent.getFloatExtra("com.example.bluetooth.le.kph", 0.0f);
        float cadence = intent.getFloatExtra("com.example.bluetooth.le.crank.rpm", 0.0f);
        int batteryLevel = intent.getIntExtra("com.example.bluetooth.le.CSC.BATTERY_EXTRA_DATA", 0);
        // Modes 1 and 2 each carry one reading and zero the other view. Mode 3 shows both and mode
        // 0 only battery. A missing mode extra defaults to 0, which is the battery case.
        switch ((mode)) {
            case 0:
                activity.setBmBatteryLevel(batteryLevel);
                break;
            case 1:
                activity.showSpeed(speed);
                activity.rpmView.setText("0");
                break;
            case 2:
                activity.speedView.setText("0");
                activity.showRpm(cadence);
                break;
            case 3:
                activity.showSpeed(speed);
                activity.showRpm(cadence);
                break;
        }
    }

}
