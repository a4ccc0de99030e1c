/*
 * Applies one sensor data intent to the console screen, with the mode extra choosing which of the
 * battery, speed and cadence readings reach the views.
 */
package com.spark.myway.bm;

import android.content.Intent;

class ConsoleDataRunnable implements Runnable {

    private final Intent intent;
    
    final BM_ConsoleActivity activity;

    
    ConsoleDataRunnable(BM_ConsoleActivity activity, Intent intent){
    	this.activity = activity;
    	this.intent = intent;
    }
    @Override
    public void run() {
    	int mode=intent.getIntExtra("com.example.bluetooth.le.mode", 0);
        float speed=intent.getFloatExtra("com.example.bluetooth.le.kph", 0.0f);
        float cadence=intent.getFloatExtra("com.example.bluetooth.le.crank.rpm", 0.0f);
        int batteryLevel = intent.getIntExtra("com.example.bluetooth.le.CSC.BATTERY_EXTRA_DATA", 0);
        // Mode 0 carries only battery. Modes 1 and 2 each carry one reading and zero the other
        // view. Mode 3 shows both. A missing mode extra falls back to 0, and any other value
        // changes nothing.
        switch((mode)){
        	case 0:
        		activity.updateBmBattery(batteryLevel);
        		break;
        	case 1:
        		activity.updateKph(speed);
        		activity.rpmView.setText("0");
        		break;
        	case 2:
        		activity.kphView.setText("0");
        		activity.updateRpm(cadence);
        		break;
        	case 3:
        		activity.updateKph(speed);
        		activity.updateRpm(cadence);
        		break;
        }
    }

}
