/*
 * Shows a live bike console and reacts to broadcasts. A receiver registered in onCreate accepts
 * the actions listed in buildFilter and passes each intent to handleBroadcast, which runs a
 * ConsoleDataRunnable on the UI thread. The start button begins recording only while bleConnected
 * is true. Pressing it again opens a finish dialog whose result decides whether saveRecord writes
 * the session through BikeDao. Target settings are reread from the "mywaydate" preferences on
 * every resume. A Timer runs a ChartUpdateTask every two seconds when the heart-rate connect state
 * is 20, and onDestroy releases both the receiver and the timer.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.BikeDao;
import com.evveza.myway.dao2.ArrayDao;
import com.spark.myway.hr.HR_MainActivity;
import com.spark.tapcheck.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

public class BM_ConsoleActivity extends Activity implements
		android.view.View.OnClickListener {

	protected static final String TAG = BM_ConsoleActivity.class.getSimpleName();
	
	/**
	 * Built with this activity as its argument, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public BroadcastReceiver receiver = new ConsoleReceiver(this);// 广播接收器

	SharedPreferences prefs;

	TextView trainSettingView;
	TextView hrLinkView;
	Button startButton;

	TextView chronometerView;
	TextView curDistanceView;
	TextView kphView;
	TextView rpmView;
	TextView odoView;
	TextView kcalView;
	TextView curHrView;

	TextView trainModeView;
	TextView trainingView;
	TextView kmView;

	Button bleWheelButton;
	Button hrBatteryButton;

	ImageView kphIndicator;
	ImageView rpmIndicator;

	ImageView hrBatteryView;
	ImageView bmBatteryView;

	DecimalFormat tenthFormat = new DecimalFormat("##0.0");
	DecimalFormat intFormat = new DecimalFormat("##0");

	LinearLayout hrChartLayout;


	/**
	 * Uses INVISIBLE rather than GONE, so the battery icon and wheel button keep their space in
	 * the layout while the wheel link is down.
	 */
	void setWheelVisible(boolean connected) {
		if (connected) {
			bmBatteryView.setVisibility(ImageView.VISIBLE);
			bleWheelButton.setVisibility(Button.VISIBLE);
		} else {
			bmBatteryView.setVisibility(ImageView.INVISIBLE);
			bleWheelButton.setVisibility(Button.INVISIBLE);
		}
	}

	private void registerReceivers() {
		registerReceiver(receiver, buildFilter());// 注册广播
	}

	/**
	 * Maps a battery percentage onto five icons: below 5 is empty, 5–29 one bar, 30–54 two, 55–79
	 * three, and 80 or more full. For example, 42 picks the two-bar icon. It first syncs the
	 * icon's visibility with bleConnected, so a level that arrives while disconnected is set on a
	 * hidden icon.
	 */
	void updateBmBattery(int batteryLevel) {

		
		setWheelVisible(bleConnected);
		
		if (batteryLevel < 5) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_empty);
		} else if (batteryLevel < 30) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_one);
		} else if (batteryLevel < 55) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_two);
		} else if (batteryLevel < 80) {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_three);
		} else {
			bmBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_full);
		}
	}

	/**
	 * Same thresholds as updateBmBattery, applied to the heart-rate battery icon without any
	 * visibility change.
	 */
	void updateHrBattery(int batteryLevel) {
		if (batteryLevel < 5) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_empty);
		} else if (batteryLevel < 30) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_one);
		} else if (batteryLevel < 55) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_two);
		} else if (batteryLevel < 80) {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_three);
		} else {
			hrBatteryView
					.setBackgroundResource(R.drawable.bm_console_battery_full);
		}
	}

	/**
	 * Must run after setContentView and after prefs is assigned, because it reads the stored total
	 * distance "bmtotalkm" (default 0) into odoKm before looking up the views. The three clickable
	 * views all route to onClick.
	 */
	public void bindViews() {
		odoKm = prefs.getFloat("bmtotalkm", 0.00f);

		curDistanceView = (TextView) findViewById(R.id.bm_console_tv_curdistance);
		chronometerView = (TextView) findViewById(R.id.bm_console_chronometer);
		bleWheelButton = (Button) findViewById(R.id.bm_console_ble_wheel);
		hrBatteryButton = (Button) findViewById(R.id.bm_console_hr_battery_heart);
		// 设置训练参数
		trainSettingView = (TextView) findViewById(R.id.bt_bmconsole_tosettrain);
		trainSettingView.setOnClickListener(this);
		// 心跳监测
		hrLinkView = (TextView) findViewById(R.id.bm_console_bt_tohr);
		hrLinkView.setOnClickListener(this);
		// 开始结束按钮
		startButton = (Button) findViewById(R.id.bm_console_bt_start);
		startButton.setOnClickListener(this);

		// 一些数据
		odoView = (TextView) findViewById(R.id.bm_console_tv_odo);
		kcalView = (TextView) findViewById(R.id.bm_console_tv_kcal);

		// 训练信息
		trainModeView = (TextView) findViewById(R.id.bm_console_tv_trainmode);
		trainingView = (TextView) findViewById(R.id.bm_console_tv_training);
		kmView = (TextView) findViewById(R.id.bm_console_tv_km);
		kphIndicator = (ImageView) findViewById(R.id.bm_console_kph_indicator);
		rpmIndicator = (ImageView) findViewById(R.id.bm_console_rpm_indicator);
		kphView = (TextView) findViewById(R.id.bm_console_tv_kph);
		rpmView = (TextView) findViewById(R.id.bm_console_tvrpm);

		hrChartLayout = (LinearLayout) findViewById(R.id.bm_hrchart);


		curHrView = (TextView) findViewById(R.id.bm_console_tv_curhr);

		bmBatteryView = (ImageView) findViewById(R.id.bm_console_bmbattery);
		hrBatteryView = (ImageView) findViewById(R.id.bm_console_hrbattery);
	}

	/**
	 * True from a successful start press until a reset; onClick uses it to choose between starting
	 * and opening the finish dialog.
	 */
	boolean recording = false;

	long startTime = 0;

	int pendingCount = 0;
	int pendingSecond = 0;

	float lastKph = 0F;
	float lastRpm = 0F;

	public int speedUnit = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the finish dialog, is handled. Its "ok" extra arrives as a string:
		// 1 saves the record and broadcasts the saved action, 2 broadcasts the not-saved action,
		// and any other number does nothing.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// A result without data returns here without sending either broadcast and without
				// touching recording.
				if (data == null) {
					return;
				}
				int ok = Integer.parseInt(data.getStringExtra("ok"));
				switch (ok) {
				case 1:
					// 要保存数据
					saveRecord();
					sendBroadcast(new Intent("com.evveza.myway.bike.startrecorde.saved"));// 广播
					break;
				case 2:
					// 不保存数据
					sendBroadcast(new Intent("com.evveza.myway.bike.startrecorde.not.saved"));// 广播
					break;
				}
			}
			return;
		}
	}

	/**
	 * Opens the home page explicitly and finishes, instead of falling back to whatever screen
	 * launched the console.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_bmconsole_tosettrain:
			startActivity(new Intent(this, BM_Console_training_Activity.class));
			break;
		case R.id.bm_console_bt_tohr:
			startActivity(new Intent(this, HR_MainActivity.class));
			break;
		case R.id.bm_console_bt_start:
			// The first press needs a connected wheel: it switches the button to the finish look,
			// sets recording and broadcasts the start action, and without a connection only a
			// toast is shown. While recording, a press opens the finish dialog under request code
			// 1.
			if (!recording) {
				// 未开始
				if(bleConnected){
				startButton.setBackgroundResource(R.drawable.bm_console_bt_finish);
				startButton.setText(getResources().getString(R.string.hr_finish));
				recording = true;
				// 发出开始广播
				sendBroadcast(new Intent("com.evveza.myway.bike.startrecorde"));
				}else{
					Toast.makeText(this, getResources().getString(R.string.hr_activity_not_connected), Toast.LENGTH_SHORT).show();
				}
			} else {
				// 已经开始了
				startActivityForResult(new Intent(this,
						BM_Finish_dialog_Activity.class), 1);
			}
			break;

		}

	}

	/**
	 * Rotates around the view centre over 300 ms, and setFillAfter keeps the end rotation. Callers
	 * pass the last stored angle as start so the needle moves on from where it sits instead of
	 * jumping.
	 */
	private void rotateIndicator(ImageView indicator, float start, float to) {
		RotateAnimation rotateAnim = new RotateAnimation(start, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setFillAfter(true);
		rotateAnim.setDuration(300);
		indicator.startAnimation(rotateAnim);
	}


	float minKph = 5F;
	float maxRpmScale = 5000F;
	int maxSamples = 100;

	/**
	 * Current needle angles. -7.5 is what kphToAngle gives for 0 km/h, (0 − 5) × 1.5, so the speed
	 * needle rests there.
	 */
	float kphAngle = -7.5F;
	float rpmAngle = 0F;

	/**
	 * Converts speed to needle degrees at 1.5° per km/h, with an offset that grows by one km/h in
	 * each 10 km/h band from 15 upward. Example: 20 km/h falls in the below-25 band, so (20 − 4) ×
	 * 1.5 = 24°, and 5 km/h gives 0°. At every band edge the angle steps up by an extra 1.5°: 14.9
	 * gives 14.85° but 15 gives 16.5°.
	 */
	private float kphToAngle(float kph) {
		float angle = 0F;

		if (kph < 15) {
			angle = (float) ((kph - 5) * 1.5);
		} else if (kph < 25) {
			angle = (float) ((kph - 4) * 1.5);
		} else if (kph < 35) {
			angle = (float) ((kph - 3) * 1.5);
		} else if (kph < 45) {
			angle = (float) ((kph - 2) * 1.5);
		} else if (kph < 55) {
			angle = (float) ((kph - 1) * 1.5);
		} else if (kph < 65) {
			angle = (float) ((kph - 0) * 1.5);
		} else if (kph < 75) {
			angle = (float) ((kph + 1) * 1.5);
		} else if (kph < 85) {
			angle = (float) ((kph + 2) * 1.5);
		} else if (kph < 95) {
			angle = (float) ((kph + 3) * 1.5);
		} else if (kph < 105) {
			angle = (float) ((kph + 4) * 1.5);
		} else {
			angle = (float) ((kph + 5) * 1.5);
		}

		return angle;
	}

	float odoKm = 0;
	ArrayList dataList = new ArrayList();

	Timer timer = new Timer();
	ChartUpdateTask tickTask = null;

	int lastHeart = 0;

	DecimalFormat kphFormat = new DecimalFormat("##0");
	DecimalFormat distanceFormat = new DecimalFormat("##.#");

	/**
	 * Gates the start button in onClick and the wheel icon visibility in updateBmBattery.
	 */
	boolean bleConnected = false;
	int kphMissCount = 0;
	int rpmMissCount = 0;

	int targetType = 0;
	int targetDistance = 0;
	int targetCalories = 0;
	int targetTime = 0;

	/**
	 * Session statistics that saveRecord copies into the stored row; this class only reads them.
	 */
	int durationSec = 0;
	double speedAvg = 0;
	double speedMax = 0;

	double cadenceAvg = 0;
	double cadenceMax = 0;

	double caloriesTotal = 0;
	double distanceTotal = 0;
	
	
	
	

	/**
	 * runOnUiThread runs the runnable at once if already on the UI thread, and otherwise queues it
	 * there, so the view changes it makes happen on the thread that owns the views.
	 */
	void handleBroadcast(Intent intent) {
		runOnUiThread(new ConsoleDataRunnable(this, intent));
	}

	
	/**
	 * An action missing from this filter never reaches the receiver, and so never reaches
	 * handleBroadcast.
	 */
	private IntentFilter buildFilter() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.evveza.bm.trainmode");

		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_DISCONNECTED");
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

	/**
	 * Clears the time, distance, calorie and target text and returns the start button to its start
	 * look; recording ends up false.
	 */
	final void resetDisplay() {
		chronometerView.setText("00:00");
		curDistanceView.setText("0");
		kcalView.setText("0");
		trainingView.setText("");
		recording = false;
		resetStartButton();
	}

	/**
	 * Builds one row from the session fields plus the current date and time, and inserts it
	 * through BikeDao. The traindate column takes the target text now on screen, and the speed,
	 * cadence and heart lists are the fixed string "0,0". The toast reports whether insert
	 * returned true.
	 */
	private void saveRecord() {
		ArrayDao dao = new BikeDao(getApplicationContext());
		ContentValues values = new ContentValues();

		values.put("userid", "--");
		values.put("thedate", this.currentDate());
		values.put("thetime", this.currentTime());
		values.put("trainmode", "");
		values.put("traindate", trainingView.getText().toString());
		values.put("duration", durationSec);
		values.put("speedavg", (float) speedAvg);
		values.put("speedmax", (float) speedMax);
		values.put("cadanceavg", (float) cadenceAvg);
		values.put("cadancemax", (float) cadenceMax);
		values.put("dst", (float) distanceTotal);
		values.put("odo", odoKm);
		values.put("calories", (float) caloriesTotal);
		values.put("speedlist", "0,0");
		values.put("cadancelist", "0,0");
		values.put("heartlist", "0,0");
		values.put("lastheart", lastHeart);

		if (dao.insert(values)) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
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
	 * Date and time come from the default time zone, with a new formatter on each call.
	 */
	private String currentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private String currentTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/**
	 * A NaN speed counts as a missed reading and leaves the needle and text alone. The 21st NaN
	 * call since the last reset sees more than 19 misses: it shows "0", returns the needle to
	 * -7.5° and clears the count. Valid readings do not clear the count.
	 */
	void updateKph(float value) {
		float angle;
		if (Float.isNaN(value)) {
			if (kphMissCount > 19) {
				kphMissCount = 0;
				angle = -7.5F;
				kphView.setText("0");
				rotateIndicator(kphIndicator, kphAngle, angle);
				kphAngle = angle;
			} else {
				kphMissCount++;
			}

		} else {
			kphView.setText(kphFormat.format(value) + "");
			angle = kphToAngle(value);
			rotateIndicator(kphIndicator, kphAngle, angle);
			kphAngle = angle;
		}
	}

	/**
	 * Uses the same miss handling as updateKph but with a threshold of more than 20, so the 22nd
	 * NaN call returns the needle to 0°. Valid values map linearly, with 280 rpm at 180°; for
	 * example, 140 rpm gives 90°.
	 */
	void updateRpm(float value) {
		float angle;
		if (Float.isNaN(value)) {
			if (rpmMissCount > 20) {
				rpmMissCount = 0;
				angle = 0;
				rpmView.setText("0");
				rotateIndicator(rpmIndicator, rpmAngle, angle);
				rpmAngle = angle;
			} else {
				rpmMissCount++;
			}

		} else {
			rpmView.setText(kphFormat.format(value) + "");
			angle = (float) (value * (180.0 / 280.0));
			rotateIndicator(rpmIndicator, rpmAngle, angle);
			rpmAngle = angle;
		}
	}

	/**
	 * Builds one white line series on a transparent chart with a fixed window of x 0–180 and y
	 * 30–210, and no axes, labels, legend, zoom or pan. It must fill dataset and renderer before
	 * onCreate asks ChartFactory for the view.
	 */
	private void setupChart() {

		series = new org.achartengine.model.XYSeries("C", 0);
		dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		dataset.addSeries(series);

		seriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
		seriesRenderer.setColor(Color.WHITE);
		seriesRenderer.setPointStyle(org.achartengine.chart.PointStyle.POINT);
		seriesRenderer.setFillPoints(true);
		seriesRenderer.setLineWidth(4.0F);

		renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false);
		renderer.setMarginsColor(Color.argb(0, 255, 255, 255));
		renderer.setXAxisMin(0.0);
		renderer.setXAxisMax(180.0);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		renderer.setXLabels(1);
		renderer.setLabelsTextSize(35.0F);
		renderer.setYLabels(6);
		renderer.setYAxisMin(30.0);
		renderer.setYAxisMax(210.0);
		renderer.setYLabelsPadding(10.0F);
		renderer.setShowAxes(false);
		renderer.setShowLabels(false);
		renderer.addSeriesRenderer(seriesRenderer);
		renderer.getSeriesRendererCount();
	}

	GraphicalView chartView;
	private static org.achartengine.renderer.XYMultipleSeriesRenderer renderer;
	org.achartengine.model.XYSeries series;
	private org.achartengine.model.XYMultipleSeriesDataset dataset;
	private org.achartengine.renderer.XYSeriesRenderer seriesRenderer;


	/**
	 * Order matters here. prefs must exist before bindViews reads it, the views must be bound
	 * before the needles are placed, and setupChart must run before the chart view is created and
	 * added to hrChartLayout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_console_activity);
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);

		bindViews();
		registerReceivers();
		// The start and end angles are equal, so these calls just set the needles at rest: -7.5°
		// for speed and 0° for cadence.
		rotateIndicator(kphIndicator, kphAngle, kphAngle);
		rotateIndicator(rpmIndicator, 0F, 0F);
		
		setupChart();
		chartView = ChartFactory.getLineChartView(this, dataset,
				renderer);
		hrChartLayout.addView(chartView);
		chartView.refreshDrawableState();
		chartView.repaint();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume   ");
		// Reloaded on every resume so that a target saved in the training screen shows when the
		// user returns.
		restoreTargetSettings();
	}

	/**
	 * Reads the target kind and values saved by BM_Console_training_Activity, using the same
	 * defaults of 50, 150 and 50. The stored kind is a radio button id. targetType becomes 1 for
	 * distance, 2 for calories, 3 for time and 0 for none; an id matching no case leaves the
	 * labels and targetType as they were.
	 */
	private void restoreTargetSettings() {
		int type = prefs.getInt("csc_rbId", R.id.csc_rb_setZB_not_target);
		targetDistance = prefs.getInt("csc_distance", 50);
		targetCalories = prefs.getInt("csc_calories", 150);
		targetTime = prefs.getInt("csc_time", 50);
		switch (type) {
		
		case R.id.csc_rb_setZB_distance:
			// 距离
			trainModeView.setText(getResources().getString(R.string.bm_distance));
			kmView.setText(getResources().getString(R.string.trippage1_km));
			trainingView.setText(targetDistance + "");
			targetType = 1;
			break;
		case R.id.csc_rb_setZB_cal: // 卡
			trainModeView.setText(getResources().getString(R.string.trippage1_calories));
			kmView.setText(getResources().getString(R.string.trippage1_kcal));
			trainingView.setText(targetCalories + "");
			targetType = 2;
			break;
		case R.id.csc_rb_setZB_time: // 时间
			trainModeView.setText(getResources().getString(R.string.trippage2_activitytime));
			kmView.setText("");
			trainingView.setText(AppUtil.formatDuration(targetTime));
			targetType = 3;
			break;
		case R.id.csc_rb_setZB_not_target:
			targetType = 0;
			trainModeView.setText("");
			trainingView.setText("");
			kmView.setText("");
			break;			
		}
	}

	private void resetStartButton() {
		recording = false;
		startButton.setBackgroundResource(R.drawable.bm_console_bt_start);
		startButton.setText(getResources().getString(R.string.hr_start));
		startButton.setTextSize(20);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate. Cancelling the timer also discards the
		// scheduled chart task, and this timer cannot schedule again afterwards.
		unregisterReceiver(this.receiver);
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Only schedules when AppUtil.hrConnectState is 20. The null check stops a second schedule on
		// later onStart calls. First run after 100 ms, then every 2000 ms.
		if (AppUtil.hrConnectState == 20 && tickTask == null) {
			tickTask = new ChartUpdateTask(this);
			timer.schedule(tickTask, 100, 2000);
		}

		super.onStart();
	}

	/**
	 * Formats seconds as mm:ss, padding both parts to two digits, with minutes uncapped. For
	 * example, 754 gives 12:34, 125 gives 02:05, and 0 passes through the last branch as 00:00.
	 */
	public String formatTime(int seconds) {
		String time = "";
		if (seconds <= 0) {
			time = "00:00";
		}

		if (seconds > 0 && seconds < 10) {
			time = "00:0" + seconds;
		} else if (seconds >= 10 && seconds < 60) {
			time = "00:" + seconds;
		} else if (seconds == 60) {
			time = "01:00";
		} else {
			if (seconds / 60 < 10 && seconds % 60 < 10) {
				time = "0" + seconds / 60 + ":0" + seconds % 60;
			}
			if (seconds / 60 < 10 && seconds % 60 >= 10) {
				time = "0" + seconds / 60 + ":" + seconds % 60;
			}

			if (seconds / 60 >= 10 && seconds % 60 < 10) {
				time = seconds / 60 + ":" + "0" + seconds % 60;
			}
			if (seconds / 60 >= 10 && seconds % 60 >= 10) {
				time = seconds / 60 + ":" + seconds % 60;
			}

		}
		return time;
	}
}
