/*
 * Shows live bike readings with battery indicators, the chosen training target and a start/finish
 * control for recording a ride. A receiver registered in onCreate for a fixed set of actions, and
 * unregistered in onDestroy, hands each intent to handleBroadcast, which runs a
 * DigitalDataRunnable on the UI thread. Package-visible fields hold the connection flag, the
 * started state and the ride totals that the start button and saveRecord read. Starting broadcasts
 * a start action; finishing opens BM_Finish_dialog_Activity for a result, and onActivityResult
 * then saves through BikeDao and broadcasts whether the ride was saved. onResume reloads the
 * target from shared preferences.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.BikeDao;
import com.evveza.myway.dao2.ArrayDao;
import com.spark.tapcheck.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 单车模块主界面，显示数据监控
 * 
 */
public class BM_DigitalActivity extends Activity implements OnClickListener {
	
	// ==================================================global variables~
	// data update
	static final String logTag = BM_DigitalActivity.class.getSimpleName();
	float speedReading = 0.0f;
	float rpmReading = 0.0f;
	/**
	 * Whole numbers only: 12.6 shows as "13" and 0.4 as "0".
	 */
	DecimalFormat wholeFormat = new DecimalFormat("##0");
	// layout related
	TextView setTrainView;
	Button startButton;
	TextView selectView;
	TextView speedView;
	TextView rpmView;
	TextView avgSpeedView;
	TextView maxSpeedView;
	TextView avgCadenceView;
	TextView maxCadenceView;
	TextView distanceView;
	TextView timeView;
	TextView calView;
	TextView heartRateView;
	TextView odometerView;
	TextView trainModeView;
	TextView trainTimeView;
	TextView trainUnitView;
	ImageView bmBatteryView;
	ImageView hrBatteryView;
	TextView bmCircleView;
	TextView hrCircleView;
	
	SharedPreferences prefs;	// 操作Sp用到的
	
	/**
	 * Read by the start button and by setBmBatteryLevel to decide indicator visibility.
	 */
	boolean connected = false;
	/**
	 * At most one decimal: 12.34 gives "12.3" and 12.0 gives "12".
	 */
	DecimalFormat oneDecimalFormat = new DecimalFormat("##.#");
	
	// vars to be saved or indicate status
	boolean isStarted = false;
	/**
	 * This value and the totals below are what saveRecord writes into the database row.
	 */
	int durationSeconds = 0;
	double distance = 0.0;
	double calories = 0.0;
	double speedAvg = 0.0;
	double speedMax = 0.0;
	double cadenceAvg = 0.0;
	double cadenceMax = 0.0;
	int lastHeartRate = 0;
	int displayMode = 1;
	int targetType = 0; // 0-无目标，1-距离，2-卡路里，3-时间
	int targetDistance = 0;	// 单位公里
	int targetCalories = 0;	// 消耗kcal
	int targetTime = 0;		// 时间
	/**
	 * Counts NaN readings since the last forced zero; see showSpeed.
	 */
	int speedNanCount = 0;
	int rpmNanCount = 0;
	// ==================================================global variables end
	
	// ==================================================data receiving logic~

	void showSpeed(float speed) {
		// A NaN reading keeps the last shown value. The counter is not cleared by valid readings,
		// so every 21st NaN since the last reset writes "0": twenty NaNs raise the count to 20,
		// and the 21st finds it above 19, resets it and shows 0.
		if (Float.isNaN(speed)) {
			if (speedNanCount > 19) {
				speedNanCount = 0;
				speedView.setText("0");
			} else {
				speedNanCount++;
			}
		} else {
			speedView.setText("" + wholeFormat.format(speed));
		}
	}
	
	/**
	 * Same NaN handling as showSpeed, with its own counter.
	 */
	void showRpm(float rpm) {
		if (Float.isNaN(rpm)) {
			if (rpmNanCount > 19) {
				rpmView.setText("0");
				rpmNanCount = 0;
			} else {
				rpmNanCount++;
			}
		} else {
			rpmView.setText("" + wholeFormat.format(rpm));
		}
	}
	
	/**
	 * Also refreshes indicator visibility from connected. Levels map to five images: below 5
	 * empty, 5–29 one bar, 30–54 two, 55–79 three, and 80 or more full; for example, 42 shows two
	 * bars.
	 */
	final void setBmBatteryLevel(int level) {
		setBmIndicatorsVisible(connected);
		if (level < 5) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_empty);
		} else if (level < 30) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_one);
		} else if (level < 55) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_two);
		} else if (level < 80) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_three);
		} else {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_full);
		}
	}
	
	/**
	 * Same bands as setBmBatteryLevel, but visibility is left untouched.
	 */
	void setHrBatteryLevel(int level) {
		if (level < 5) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_empty);
		} else if (level < 30) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_one);
		} else if (level < 55) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_two);
		} else if (level < 80) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_three);
		} else {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_full);
		}
	}
	
	void handleBroadcast(Intent intent) {
		// runOnUiThread runs the runnable at once when already on the UI thread and otherwise
		// queues it there, so view updates made from the intent happen on the UI thread.
		runOnUiThread(new DigitalDataRunnable(this, intent));
	}
	
	/**
	 * Built with this activity so it can reach it; registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public BroadcastReceiver receiver = new DigitalDataReceiver(this);
	
	// ==================================================data receiving logic end
	
	void setBmIndicatorsVisible(boolean visible) {
		if (visible) {
			bmBatteryView.setVisibility(View.VISIBLE);
			bmCircleView.setVisibility(View.VISIBLE);
		} else {
			bmBatteryView.setVisibility(View.INVISIBLE);
			bmCircleView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void loadTargetSettings() {
		// The stored value is the view id of the chosen radio button, compared against the R.id
		// constants below, and it defaults to the no-target button when absent. An id matching no
		// case leaves the views and targetType unchanged.
		int id = prefs.getInt("csc_rbId",
				R.id.csc_rb_setZB_not_target);
		// Defaults when unset: 50 for distance, 150 for calories and 50 for time.
		targetDistance = prefs.getInt("csc_distance", 50);
		targetCalories = prefs.getInt("csc_calories", 150);
		targetTime = prefs.getInt("csc_time", 50);
		switch (id) {
		case R.id.csc_rb_setZB_distance:
			trainModeView.setText(getResources()
					.getString(R.string.bm_distance));
			trainUnitView.setText(getResources().getString(
					R.string.trippage1_km));
			trainTimeView.setText(targetDistance + "");
			targetType = 1;
			break;
		case R.id.csc_rb_setZB_cal:
			trainModeView.setText(getResources().getString(
					R.string.trippage1_calories));
			trainUnitView.setText(getResources()
					.getString(R.string.trippage1_kcal));
			trainTimeView.setText(targetCalories + "");
			targetType = 2;
			break;
		case R.id.csc_rb_setZB_time:
			trainModeView.setText(getResources().getString(
					R.string.trippage2_activitytime));
			trainUnitView.setText("");
			// The time target is shown through AppUtil.formatDuration, so the unit view is left
			// empty.
			trainTimeView.setText(AppUtil.formatDuration(targetTime));
			targetType = 3;
			break;
		case R.id.csc_rb_setZB_not_target:
			trainModeView.setText("");
			trainTimeView.setText("");
			trainUnitView.setText("");
			targetType = 0;
			break;
		}
	}
	
	/**
	 * One filter covers every action the receiver handles; an intent whose action is not listed
	 * here never reaches it.
	 */
	private static IntentFilter buildActionFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("com.evveza.bm.trainmode");
		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_CONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.evveza.myway.hr.hr_connstate");
		intentFilter.addAction("com.evveza.myway.os43.csc.csc_bluetoothleservice.update.total.time");
		intentFilter.addAction("com.evveza.myway.os43.csc.csc_bluetoothleservice.update_Time");
		intentFilter.addAction("com.evveza.myway.bike.startrecorde.reset.data");
		return intentFilter;
	}
	
	// 注册广播
	private void registerReceivers() {
		registerReceiver(receiver, buildActionFilter());
	}
	
	/**
	 * Clears the shown ride fields and returns the button to its start state; it is not private,
	 * so classes in this package can call it.
	 */
	final void resetDisplay() {
		timeView.setText("00:00");
		distanceView.setText("0");
		calView.setText("0");
		trainTimeView.setText("");
		isStarted = false;
		resetStartButton();
	}
	
	private void resetStartButton() {
		// Clearing isStarted makes the next press start a ride again instead of opening the finish
		// dialog.
		isStarted = false;
		startButton
				.setBackgroundResource(R.drawable.bm_console_bt_start);
		startButton
				.setText(getResources().getString(R.string.hr_start));
		startButton.setTextSize(20.0f);
	}
	
	private void saveRecord() {
		// Builds one row for BikeDao.insert from the current totals; the double totals are
		// narrowed to float before being put.
		ArrayDao dao = new BikeDao(getApplicationContext());
		ContentValues args = new ContentValues();
		// userid, trainmode, odo and the three list columns get fixed values, not measurements.
		args.put("userid", "--");

		args.put("thedate", currentDate());
		args.put("thetime", currentTime());
		args.put("trainmode", "");
		// traindate takes whatever target text trainTimeView shows, which is empty when no target
		// is set or after resetDisplay.
		args.put("traindate",
				trainTimeView.getText().toString());
		args.put("duration", durationSeconds);
		args.put("speedavg", (float) speedAvg);
		args.put("speedmax", (float) speedMax);
		args.put("cadanceavg", (float) cadenceAvg);
		args.put("cadancemax", (float) cadenceMax);

		args.put("dst", (float) distance);

		float odo = 0;
		args.put("odo", odo);

		args.put("calories", (float) calories);
		args.put("speedlist", "0,0");
		args.put("cadancelist", "0,0");
		args.put("heartlist", "0,0");
		args.put("lastheart", lastHeartRate);
		// A toast reports either outcome; the result is not returned to the caller.
		boolean ok = dao.insert(args);
		if (ok) {
			Toast.makeText(
					getApplicationContext(),
					getResources()
							.getString(
									R.string.WGTabHistoryActivity_saved_successfully),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.WGTabHistoryActivity_saved_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A new formatter is made on each call, using the default time zone; date and time come from
	 * two separate clock reads.
	 */
	private String currentDate() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(new Date());
	}
	
	private String currentTime() {
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		return df.format(new Date());
	}
	
	/**
	 * Builds minutes:seconds without wrapping minutes into hours: 0 gives "00:00", 7 gives
	 * "00:07", 45 gives "00:45", 60 gives "01:00", 125 gives "02:05", 754 gives "12:34" and 3725
	 * gives "62:05".
	 */
	public String formatDuration(int durationSeconds) {
		String timeString = "";
		if (durationSeconds <= 0) {
			timeString = "00:00";
		}
		if (durationSeconds > 0 && durationSeconds < 10) {
			timeString = "00:0" + durationSeconds;
		} else if (durationSeconds >= 10 && durationSeconds < 60) {
			timeString = "00:" + durationSeconds;
		} else if (durationSeconds == 60) {
			timeString = "01:00";
		} else {
			// These four checks pad minutes and seconds to two digits independently, and exactly
			// one of them matches for a positive value.
			if (durationSeconds / 60 < 10 && durationSeconds % 60 < 10) {
				timeString = "0" + durationSeconds / 60 + ":0"
						+ durationSeconds % 60;
			}
			if (durationSeconds / 60 < 10 && durationSeconds % 60 >= 10) {
				timeString = "0" + durationSeconds / 60 + ":"
						+ durationSeconds % 60;
			}
			if (durationSeconds / 60 >= 10 && durationSeconds % 60 < 10) {
				timeString = durationSeconds / 60 + ":" + "0"
						+ durationSeconds % 60;
			}
			if (durationSeconds / 60 >= 10 && durationSeconds % 60 >= 10) {
				timeString = durationSeconds / 60 + ":" + durationSeconds % 60;
			}
		}
		return timeString;
	}
	
	/**
	 * Must run after setContentView. It also opens the "mywaydate" preferences in multi-process
	 * mode, the store loadTargetSettings reads; only the three buttons get click listeners.
	 */
	public void findViews() {
		prefs = getSharedPreferences("mywaydate",
				Context.MODE_MULTI_PROCESS);
		setTrainView = (TextView) findViewById(R.id.bm_digital_bt_tosettrain);
		setTrainView.setOnClickListener(this);
		startButton = (Button) findViewById(R.id.bm_digital_bt_start);
		startButton.setOnClickListener(this);
		selectView = (TextView) findViewById(R.id.bm_digital_bt_toselect);
		selectView.setOnClickListener(this);
		speedView = (TextView) findViewById(R.id.bm_digital_tv_speed);
		rpmView = (TextView) findViewById(R.id.bm_digital_tv_rpm);
		avgSpeedView = (TextView) findViewById(R.id.bm_digital_tv_avg);
		maxSpeedView = (TextView) findViewById(R.id.bm_digital_tv_max);
		avgCadenceView = (TextView) findViewById(R.id.bm_digital_cad_tv_avg);
		maxCadenceView = (TextView) findViewById(R.id.bm_digital_cad_tv_max);
		distanceView = (TextView) findViewById(R.id.bm_digital_dst_tvkm);
		timeView = (TextView) findViewById(R.id.bm_digital_tv_time);
		calView = (TextView) findViewById(R.id.bm_digital_tv_cal);
		heartRateView = (TextView) findViewById(R.id.bm_digital_tv_hrm);
		odometerView = (TextView) findViewById(R.id.bm_digital_tv_odo);
		trainModeView = (TextView) findViewById(R.id.bm_trainmodetv);
		trainTimeView = (TextView) findViewById(R.id.bm_digital_tv_train_time);
		trainUnitView = (TextView) findViewById(R.id.bm_digital_train_unit);
		bmBatteryView = (ImageView) findViewById(R.id.bm_digital_bmbattery);
		hrBatteryView = (ImageView) findViewById(R.id.bm_digital_hrbattery);
		
		bmCircleView = (TextView) findViewById(R.id.bm_digital_bm_circle);
		hrCircleView = (TextView) findViewById(R.id.bm_digital_hr_circle);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 1 is the one the start button uses to open BM_Finish_dialog_Activity.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && intent != null) {
				String result = intent.getStringExtra("ok");
				// The "ok" string is parsed as an int: 1 saves the record and broadcasts the saved
				// action, 2 broadcasts the not-saved action, and any other value does nothing.
				switch (Integer.parseInt(result)) {
				case 1:
					saveRecord();
					sendBroadcast(new Intent(
							"com.evveza.myway.bike.startrecorde.saved"));
					break;
				case 2:
					sendBroadcast(new Intent(
							"com.evveza.myway.bike.startrecorde.not.saved"));
					break;
				default:
					break;
				}
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always opens HomePageActivity and finishes this screen.
		Intent intent = new Intent(this, HomePageActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bm_digital_bt_tosettrain:
			Intent intent = new Intent(this,
					BM_Console_training_Activity.class);
			startActivity(intent);
			break;
		case R.id.bm_digital_bt_start:
			// A first press while connected switches the button to its finish look and broadcasts
			// the start action; while not connected only a toast appears. Once started, a press
			// opens the finish dialog for a result instead.
			if (isStarted == false) {
				// 判断是否连接
				if (connected) {
					startButton
							.setBackgroundResource(R.drawable.bm_digital_bt_finish_bg);
					startButton.setText(getResources().getString(
							R.string.hr_finish));
					isStarted = true;
					// 进行事件发送
					Intent intentStart = new Intent(
							"com.evveza.myway.bike.startrecorde");
					sendBroadcast(intentStart);
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.hr_activity_not_connected),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intentFinish = new Intent(this,
						BM_Finish_dialog_Activity.class);
				startActivityForResult(intentFinish, 1);
			}
			break;
		case R.id.bm_digital_bt_toselect:
			startActivity(new Intent(this, BM_console_toSelectActivity.class));
			break;
		default:
			break;
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_digital_activity);
		findViews();
		// The receiver is registered for the whole life of the activity, so broadcasts are handled
		// even while the activity is not in front.
		registerReceivers();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
		// registered throws an exception.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so any change to the stored target since the last
		// visit shows up.
		loadTargetSettings();
	}
	
}
