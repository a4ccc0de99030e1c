/*
 * Sets the headband's silent alarm: two wheels pick the hour and minute, a switch turns the alarm
 * on or off, and Update broadcasts the state, hour and minute. Starting values come from shared
 * preferences, which this screen only reads. Update is enabled from the connection flag on each
 * resume and by SilentAlarmReceiver on connection broadcasts. A progress dialog is shown on send
 * and closed by dismissTask one second later.
 */
package com.spark.myway.heaband;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Switch;

import com.spark.tapcheck.R;

import kankan.wheel.widget.WheelView;

public class Silent_alarm_Activity extends Activity implements OnClickListener {
	Button backButton, updateButton;
	Switch silentSwitch;
	WheelView hourWheel, minuteWheel;
	ProgressDialog progressDialog;
	AlertDialog.Builder alertBuilder = null;
	SharedPreferences prefs = null;
	boolean updateEnabled;
	private final BroadcastReceiver alarmReceiver = new SilentAlarmReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_silent_alarm_activity);
		// initPrefs must come first, since bindViews reads the stored alarm from prefs and the
		// dialog must exist before any click.
		initPrefs();
		bindViews();

	}
	private void initPrefs() {
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS
				| Context.MODE_PRIVATE);
		alertBuilder = new AlertDialog.Builder(this);
		// Pairs with the unregister call in onDestroy.
		this.registerReceiver(alarmReceiver, buildFilter());
		 progressDialog = new ProgressDialog(this);
	}
	/**
	 * Keeps the flag, the background and the clickability together; onClick checks the flag before
	 * sending.
	 */
	final void setUpdateEnabled(boolean enabled)
	{
		if (enabled)
		{
			updateEnabled = true;
			updateButton
					.setBackgroundResource(R.drawable.hb_edit_update);
			updateButton.setClickable(true);
		} else {
			updateEnabled = false;
			updateButton
					.setBackgroundResource(R.drawable.hb_edit_update_off);
			updateButton.setClickable(false);
		}
	}
	private IntentFilter buildFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_CONNECTED");
		filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_DATA_AVAILABLE");
		return filter;
	}

	private void bindViews() {
		// Stored hour and minute default to 0; both adapters start at 0, so each value is also the
		// wheel's item index, e.g. hour 7 is item 7.
		int hour = prefs.getInt("hb_alarm_hour", 0);
		int min = prefs.getInt("hb_alarm_min", 0);

		hourWheel = (WheelView) findViewById(R.id.hb_time_hour);
		minuteWheel = (WheelView) findViewById(R.id.hb_time_minute);

		hourWheel.setAdapter(new kankan.wheel.widget.NumericWheelAdapter(0, 23));
		// The label starts singular; the change listeners added in bindWheels switch it only after
		// the wheel moves.
		hourWheel.setLabel(" "
				+ getResources().getString(R.string.select_time_hour));
		hourWheel.setCurrentItem(hour);

		minuteWheel.setAdapter(new kankan.wheel.widget.NumericWheelAdapter(0, 59));
		minuteWheel.setLabel(" "
				+ getResources().getString(R.string.select_time_min));
		minuteWheel.setCurrentItem(min);

		backButton = (Button) findViewById(R.id.hb_edit_time_back);
		backButton.setOnClickListener(this);

		updateButton = (Button) findViewById(R.id.hb_edit_time_update);
		updateButton.setOnClickListener(this);

		bindWheels();

		silentSwitch = (Switch) findViewById(R.id.hb_silent_alarm_switch);
		// Set before setChecked, so a stored true state passes through the listener and gets the
		// checked color.
		silentSwitch.setOnCheckedChangeListener(new SwitchColorListener(this));
		boolean state = prefs.getBoolean("hb_alarm_state", false);
		silentSwitch.setChecked(state);
	}

	private void bindWheels() {
		hourWheel.addChangingListener(new HourChangeListener(this));
		minuteWheel.addChangingListener(new MinuteChangeListener(this));
	}

	private void showProgress() {
		progressDialog.setTitle(R.string.updatedate);
		progressDialog
				.setMessage(getResources().getString(R.string.pleasewait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Silent_alarm_Activity.this.unregisterReceiver(alarmReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hb_edit_time_back:
			finish();
			break;
		case R.id.hb_edit_time_update:
			if (updateEnabled) {
				showProgress();
				Intent intent = new Intent();
				intent.setAction("com.spark.myway.heaband.silent.alarm.activity.update.silent");
				// Both branches send the hour and minute; only state differs, 1 when the switch is
				// on and 0 when it is off.
				if (silentSwitch.isChecked()) {
					int hour = hourWheel.getCurrentItem();
					int min = minuteWheel.getCurrentItem();

					intent.putExtra("state", 1);
					intent.putExtra("hour", hour);
					intent.putExtra("min", min);
				} else {
					int hour = hourWheel.getCurrentItem();
					int min = minuteWheel.getCurrentItem();
					intent.putExtra("state", 0);
					intent.putExtra("hour", hour);
					intent.putExtra("min", min);
				}
				Silent_alarm_Activity.this.sendBroadcast(intent);
				// The dialog closes after one second whether or not the device answered.
				handler.postDelayed(dismissTask, 1000);
			}
			break;
		}
	}

	Handler handler = new Handler();
	Runnable dismissTask = new DismissAlarmDialogTask(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume from AppUtil.headbandConnected.
		setUpdateEnabled(com.evveza.myway.connection.AppUtil.headbandConnected);
	}

}
