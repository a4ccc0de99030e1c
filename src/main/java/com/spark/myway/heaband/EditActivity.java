/*
 * Shows the stored silent-alarm on/off state and time from shared preferences, and its public
 * click handlers open the goal, goal-source and silent-alarm screens. onCreate loads the
 * preferences object and the two text views once. onResume re-reads the alarm keys and redraws
 * them each time the screen returns to the front. Both back paths start the home page and finish
 * this screen rather than just closing it.
 */
package com.spark.myway.heaband;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

public class EditActivity extends Activity {
	
	SharedPreferences prefs;
	
	TextView alarmTimeValue, alarmStateText;

	/**
	 * Adds a leading zero to each part below 10, so 7 and 5 give "07:05" while 14 and 30 give
	 * "14:30"; values of 10 or more are printed as they are.
	 */
	private String formatTime(int hour, int min) {
		String time = "";
		// hh:mm format
		if (hour / 10 > 0) {
			if (min / 10 > 0) {
				time = hour + ":" + min;
			} else {
				time = hour + ":0" + min;
			}
		} else {
			if (min / 10 > 0) {
				time = "0" + hour + ":" + min;
			} else {
				time = "0" + hour + ":0" + min;
			}
		}
		return time;
	}

	private void bindViews() {
		// MODE_MULTI_PROCESS asks the platform to reload the file when another process has written
		// it, at the moment this call is made.
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		alarmTimeValue = (TextView) findViewById(R.id.hb_edit_alarm_time_value);
		alarmStateText = (TextView) findViewById(R.id.hb_edit_alarm_time_on);
	}

	/**
	 * Missing keys fall back to off and 00:00. This depends on bindViews having already set prefs
	 * and both views.
	 */
	private void refreshAlarmView() {
		//alarm time
        boolean alarmstate = prefs.getBoolean("hb_alarm_state", false);
		int hour = prefs.getInt("hb_alarm_hour", 0);
		int min = prefs.getInt("hb_alarm_min", 0);
		if (alarmstate) {
			alarmStateText.setText(getResources().getString(R.string.setting_lockon));
		}else{
			alarmStateText.setText(getResources().getString(R.string.setting_lockoff));
		}
		alarmTimeValue.setText(formatTime(hour, min));
	}
     
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume, not only on create, lets changes saved on the silent-alarm
		// screen appear after returning here.
		refreshAlarmView();
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heaband_edit_activity);
		ActivityRegistry.getInstance().addActivity(this);
		bindViews();
	}

	public void setGoal_onclick(View v) {
		Intent mIntent = new Intent(this, Set_goal_Activity.class);
		startActivity(mIntent);
	}

	public void goalSource_onclick(View v) {
		Intent mIntent = new Intent(this, Goal_source_Activity.class);
		startActivity(mIntent);
	}

	public void slient_alarm_onClick(View v) {
		Intent mIntent = new Intent(this, Silent_alarm_Activity.class);
		startActivity(mIntent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats return false. Returning true consumes the
        // key, so onBackPressed repeats the same navigation for back requests that do not come
        // through this handler.
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
        	startActivity(new Intent(this, HomePageActivity.class));
            finish();
            return true;
        }else {
			return false;
		}
    }
	
	
	
	 @Override
	public void onBackPressed() {
		 startActivity(new Intent(this, HomePageActivity.class));
		            finish();
		
	}
	
}
