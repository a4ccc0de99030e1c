/*
 * Updates the digital activity from broadcasts, choosing a branch by action string: connection
 * flags, CSC sensor data, heart-rate readings or heart-rate battery, heart-rate connection state,
 * ride totals with a remaining-target readout, the odometer, and a reset. Most branches both store
 * a value on the activity and render it. CSC data is passed to activity.handleBroadcast instead of
 * being parsed here.
 */
package com.spark.myway.bm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

class DigitalDataReceiver extends BroadcastReceiver {

    final BM_DigitalActivity activity;

    
    DigitalDataReceiver(BM_DigitalActivity activity){
    	this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.example.bluetooth.le.CSC.ACTION_GATT_SERVICES_DISCOVERED")) {
            // Discovery only sets the flag. Indicators are hidden on disconnect but are not shown
            // again here.
            activity.connected = true;
            
        } else if (action.equals("com.example.bluetooth.le.CSC.ACTION_GATT_DISCONNECTED")) {
            activity.connected = false;
            activity.setBmIndicatorsVisible(activity.connected);
        }
        else if (action.equals("com.example.bluetooth.le.CSC.ACTION_DATA_AVAILABLE")) {
            activity.connected = true;
            activity.handleBroadcast(intent);
            
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            // for hr service
        	
            int heartRate = intent.getIntExtra("com.example.bluetooth.le.BATTERY_EXTRA_DATA", 0);
            // A string extra means a heart-rate reading and overrides the int extra.
            // Integer.valueOf throws NumberFormatException on non-numeric text.
            String hr = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (hr != null) {
                heartRate = Integer.valueOf(hr);
                activity.heartRateView.setText("" + heartRate);
                activity.lastHeartRate = heartRate;
            } else {
                // Without a reading, the int extra is a heart-rate battery level. A value of 0
                // counts as absent and leaves the views as they were.
                if(heartRate!=0){
                	Log.v(BM_DigitalActivity.logTag, "get hr battery value:"+heartRate);
                	activity.hrBatteryView.setVisibility(View.VISIBLE);
                	activity.hrCircleView.setVisibility(View.VISIBLE);
                	activity.hrCircleView.setBackgroundResource(R.drawable.bm_console_heart);
                	activity.setHrBatteryLevel(heartRate);
                }
            }
        }else if(action.equals("com.evveza.myway.hr.hr_connstate")){
        	// 21 is both the default and the value that hides the views, so an intent without
        	// connstate also hides the heart-rate views.
        	int state = intent.getIntExtra("connstate", 21);
        	if(state==21){
        		activity.hrBatteryView.setVisibility(View.INVISIBLE);
        		activity.hrCircleView.setVisibility(View.INVISIBLE);
        	}else{
        		activity.hrBatteryView.setVisibility(View.VISIBLE);
        		activity.hrCircleView.setVisibility(View.VISIBLE);
        	}
        }else if(action.equals("com.evveza.myway.os43.csc.csc_bluetoothleservice.update_Time")){
        	// Only the first timing broadcast turns the start button into a finish button, because
        	// isStarted keeps later broadcasts from repeating it.
        	if(!activity.isStarted){
        		activity.startButton.setBackgroundResource(R.drawable.bm_console_bt_finish);
        		activity.startButton.setText(activity.getResources().getString(R.string.hr_finish));
        		activity.isStarted = true;
        	}
        	final Bundle bundle = intent.getExtras();
        	
			// Each total falls back to 0 when its key is missing.
			activity.durationSeconds = bundle.getInt("csc_time", 0);
			activity.timeView.setText(activity.formatDuration(activity.durationSeconds));
			double distance = bundle.getDouble("csc_distance", 0);
			activity.distanceView.setText(activity.oneDecimalFormat.format(distance));
			activity.distance = distance;
			double calories = bundle.getDouble("csc_calories", 0);
			activity.calView.setText(activity.oneDecimalFormat.format(calories));
			activity.calories = calories;
			activity.speedAvg = bundle.getDouble("csc_aveSpeed", 0);
			activity.avgSpeedView.setText(""+activity.oneDecimalFormat.format(activity.speedAvg));
			activity.speedMax = bundle.getDouble("csc_maxSpeed", 0);
			activity.maxSpeedView.setText(""+activity.oneDecimalFormat.format(activity.speedMax));
			activity.cadenceAvg = bundle.getDouble("csc_aveCadance", 0);
			activity.avgCadenceView.setText(""+activity.oneDecimalFormat.format(activity.cadenceAvg));
			activity.cadenceMax = bundle.getDouble("csc_maxCadance", 0);
			activity.maxCadenceView.setText(""+activity.oneDecimalFormat.format(activity.cadenceMax));
			
			// targetType picks the remaining-target readout: 0 is blank, 1 is distance, 2 is
			// calories and 3 is time. Any other value leaves the view as it was. Distance and
			// calories can show negatives: a target of 10.0 after 12.3 shows -2.3.
			switch(activity.targetType){
			case 0:
				activity.trainTimeView.setText("");
				break;
			case 1:
				activity.trainTimeView.setText(activity.oneDecimalFormat.format(activity.targetDistance-distance));
				break;
			case 2:
				activity.trainTimeView.setText(activity.oneDecimalFormat.format(activity.targetCalories-calories));
				break;
			case 3:
				// Time stops at 00:00. For example, a target of 600 with 450 elapsed shows 150
				// seconds, formatted by AppUtil.
				if(activity.targetTime>activity.durationSeconds){
					activity.trainTimeView.setText(AppUtil.formatDuration(activity.targetTime-activity.durationSeconds));
				}else{
					activity.trainTimeView.setText("00:00");
				}
			}
			
			
        	
        }else if(action.equals("com.evveza.myway.os43.csc.csc_bluetoothleservice.update.total.time")){
        	// Only the view changes here; the total is not stored on the activity.
        	final double totalDistance = intent.getDoubleExtra("csc_totalDistance", 0);
        	activity.odometerView.setText(activity.oneDecimalFormat.format(totalDistance));
        }else if(action.equals("com.evveza.myway.bike.startrecorde.reset.data")){
        	activity.resetDisplay();
        }
    }
}
