/*
 * Lets the user pick hours and minutes on two wheels that start from values saved in shared
 * preferences. The chosen time is handled by the listener on the OK button and the change
 * listeners on each wheel.
 */
package com.spark.myway.skipRope;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.evveza.myway.weight.ChooseWeightActivity;
import com.spark.tapcheck.R;

import kankan.wheel.widget.WheelView;

public class RopeJumping_target_choose_time_Activity extends Activity {

	private static final String TAG = ChooseWeightActivity.class.getSimpleName();

	WheelView hourWheel;
	WheelView minuteWheel;
	Button okButton;

	// Shared Preferences.
	SharedPreferences prefs;

	private void initViews() {

		prefs = getSharedPreferences("mywaydate",
				Context.MODE_MULTI_PROCESS);

		okButton = (Button) findViewById(R.id.rj_target_choose_time_ok);
		okButton.setOnClickListener(new TimeConfirmListener(this));

		hourWheel = (WheelView) findViewById(R.id.rj_target_choose_time_hour);

		minuteWheel = (WheelView) findViewById(R.id.rj_target_choose_time_minute);

		// Set up hour wheel
		hourWheel.setAdapter(new kankan.wheel.widget.NumericWheelAdapter(0, 23));
		hourWheel.setLabel(" " + getResources().getString(R.string.select_time_hour));
		// Both adapters start at 0, so a saved hour or minute is also its item index: a saved 7
		// selects the eighth row, and a missing key selects 0.
		int defaultHour = prefs.getInt("rope_jump_hour", 0);
		hourWheel.setCurrentItem(defaultHour);

		// Set up minute wheel
		minuteWheel.setAdapter(new kankan.wheel.widget.NumericWheelAdapter(0, 59));
		minuteWheel.setLabel(" " + getResources().getString(R.string.select_time_min));
		int defaultMinute = prefs.getInt("rope_jump_minute", 0);
		minuteWheel.setCurrentItem(defaultMinute);
		
		// Register change listeners for hour and minute wheel.
		hourWheel.addChangingListener(new HourChangeListener(this));
		// The listeners are added after setCurrentItem, so they are not yet registered while the
		// saved values are restored.
		minuteWheel.addChangingListener(new MinuteChangeListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A no-title window must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rope_jumping_target_choose_time_activity);
		initViews();
	}

}
