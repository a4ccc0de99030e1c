/*
 * Runs the heart-rate console screen: a live line chart, five colour-coded zone panels, a battery
 * icon, a Bluetooth state icon and a start/finish button. onCreate binds the views, registers an
 * HrDataReceiver for the listed broadcast actions and builds the chart; onResume refreshes the
 * Bluetooth icon and reloads the zone limits from preferences. The package-visible methods
 * (updateSummary, updateBattery, updateBleIcon, resetState, saveRecord) write to the views and to
 * heartRateList, segmentList and connectionState. Finishing a recording goes through a dialog
 * whose result either broadcasts that the record was saved or resets the screen and broadcasts
 * that it was not. saveRecord reads the displayed texts back and inserts them as one database row.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.dao.HeartRateDao;
import com.evveza.myway.dao2.MapDao;
import com.spark.tapcheck.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TabHeartRateActivity extends Activity implements View.OnClickListener {
	
	final static String TAG = TabHeartRateActivity.class.getSimpleName();

	int lastHeartRate = 0;//最新心率
	DecimalFormat decimalFormat = new DecimalFormat("##0.00");
	
	boolean recording = false;
	long startTime = 0;

	/**
	 * Zone ids 1 (red) to 5 (blue), the same values highlightZone switches on and updateSummary
	 * passes in at index 8.
	 */
	public final int blueZoneId   = 5;
	public final int greenZoneId  = 4;
	public final int cyanZoneId   = 3;
	public final int yellowZoneId = 2;
	public final int redZoneId    = 1;

	Boolean ready = false;//启动

	/**
	 * Six zone limits, stored from highest (hrRange0) to lowest (hrRange5); loadZoneRanges
	 * overwrites these initial values from preferences, whose defaults differ for the top two.
	 */
	int timeLimit = 3600;
	int hrRange0 = 190;
	int hrRange1 = 160;
	int hrRange2 = 120;
	int hrRange3 = 90;
	int hrRange4 = 60;
	int hrRange5 = 30;

	boolean flagged = false;

	//连接状态, 20为已连接
	int connectionState = 21;

	int sampleCount = 0;
	
	/**
	 * Raw lists cleared together by resetState; heartRateList is serialised by joinHeartRates when
	 * a record is saved.
	 */
	ArrayList heartRateList = new ArrayList();
	ArrayList segmentList = new ArrayList();

	// 用于描点
	GraphicalView chartView;
	XYSeries dataSeries;//描点
	private XYMultipleSeriesDataset dataset;
	private XYSeriesRenderer seriesRenderer;
	/**
	 * Static, so it is shared by every instance of this activity and replaced each time initChart
	 * runs.
	 */
	private static XYMultipleSeriesRenderer chartRenderer;

	// Controls ids
	ImageView bleStateIcon, batteryIcon;
	TextView hrLimit120, hrLimit108, hrLimit96,hrLimit84, hrLimit72, hrLimit60;
	SharedPreferences prefs;
	
	TextView redZoneText, yellowZoneText, cyanZoneText,greenZoneText, blueZoneText;
	LinearLayout redZoneLayout, yellowZoneLayout, cyanZoneLayout,greenZoneLayout, blueZoneLayout;
	LinearLayout chartContainer;
	Resources resources;
	EditText titleInput;
	Button startButton;
	TextView maxHrText, averageHrText, settingLink;
	TextView currentHrText, chronometerText;
	TextView redZoneTimeText, yellowZoneTimeText, cyanZoneTimeText,
			greenZoneTimeText, blueZoneTimeText;
	
	/**
	 * Builds one white series drawn on a fixed window of x 0–180 and y 30–210, with zooming,
	 * panning, legend, axes and labels off. The result is consumed by ChartFactory in onCreate, so
	 * this must run before the chart view is created.
	 */
	private void initChart() {
		dataSeries = new XYSeries("C", 0);
		
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(dataSeries);//渲染1根线
		seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(Color.WHITE);
		seriesRenderer.setPointStyle(PointStyle.POINT);//点类型
		seriesRenderer.setFillPoints(true);

		seriesRenderer.setLineWidth((float)4.0);
		
		chartRenderer = new XYMultipleSeriesRenderer();
		chartRenderer.setShowLegend(false);
		chartRenderer.setZoomEnabled(false, false);
		chartRenderer.setPanEnabled(false);

		// Alpha 0 makes the margin area transparent so the container's background shows through;
		// the zero margins array removes the padding around the plot.
		chartRenderer.setMarginsColor(Color.argb(0, 255, 255, 255));
		chartRenderer.setXAxisMin(0.0);
		chartRenderer.setXAxisMax(180.0);
		chartRenderer.setMargins(new int[4]);
		chartRenderer.setXLabels(1);
		chartRenderer.setLabelsTextSize(35);//范围数值大小
		chartRenderer.setYLabels(6);
		chartRenderer.setYAxisMin(30.0);
		chartRenderer.setYAxisMax(210.0);
		chartRenderer.setYLabelsPadding(10);
		chartRenderer.setShowAxes(false);
		chartRenderer.setShowLabels(false);
		
		chartRenderer.addSeriesRenderer(seriesRenderer);//渲染第1根线
		
		chartRenderer.getSeriesRendererCount();
	}

	/**
	 * Registered in bindViews and unregistered in onDestroy; each onCreate registers it once, so
	 * the two calls stay paired.
	 */
	private BroadcastReceiver updateReceiver = new HrDataReceiver(this);

	//显示运动时间和心率汇总
	void updateSummary(ArrayList summary) {
		chronometerText.setText(formatTime((Integer) summary.get(0)));
		redZoneTimeText.setText(formatTime((Integer) summary.get(1)));
		yellowZoneTimeText.setText(formatTime((Integer) summary.get(2)));
		cyanZoneTimeText.setText(formatTime((Integer) summary.get(3)));
		greenZoneTimeText.setText(formatTime((Integer) summary.get(4)));
		blueZoneTimeText.setText(formatTime((Integer) summary.get(5)));
		maxHrText.setText("" + summary.get(6));
		averageHrText.setText("" + summary.get(7));
		highlightZone((Integer) summary.get(8));
	}

	/**
	 * Both the generic BLE actions and the app-specific heart-rate, connection-state, time-update
	 * and record-data actions reach the same receiver.
	 */
	private static IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		filter.addAction("com.evveza.myway.hr.heartrategetdate");//取得心率
		filter.addAction("com.evveza.myway.hr.hr_connstate");//取得连接状态,接收蓝牙中连接的状态值
		filter.addAction("com.evveza.myway.os43.hr.hrbluetoothleservice.update_Time");
		filter.addAction("com.evveza.myway.os43.hr.hrbluetoothleservice.record_data");
		return filter;
	}
	//绑定控件
	private void bindViews() {

		// Every findViewById here must succeed; the later listener calls and the receiver
		// registration run only after all views are bound.
		resources = getResources();

		settingLink = (TextView) findViewById(R.id.hr_buthr_tosetting);
		currentHrText = (TextView) findViewById(R.id.hr_currenthr);
		titleInput = (EditText) findViewById(R.id.hr_title);

		redZoneLayout = (LinearLayout) findViewById(R.id.hr_hrlin_red);
		yellowZoneLayout = (LinearLayout) findViewById(R.id.hr_hrlin_yellow);
		cyanZoneLayout = (LinearLayout) findViewById(R.id.hr_hrlin_cyan);
		greenZoneLayout = (LinearLayout) findViewById(R.id.hr_hrlin_green);
		blueZoneLayout = (LinearLayout) findViewById(R.id.hr_hrlin_blue);

		redZoneText = (TextView) findViewById(R.id.hr_hrtv_red);
		yellowZoneText = (TextView) findViewById(R.id.hr_hrtv_yellow);
		cyanZoneText = (TextView) findViewById(R.id.hr_hrtv_cyan);
		greenZoneText = (TextView) findViewById(R.id.hr_hrtv_green);
		blueZoneText = (TextView) findViewById(R.id.hr_hrtv_blue);

		chartContainer = (LinearLayout) findViewById(R.id.hr_chart);
		averageHrText = (TextView) findViewById(R.id.hr_hrtv_averagehr);
		maxHrText = (TextView) findViewById(R.id.hr_hrtv_maxhr);
		chronometerText = (TextView) findViewById(R.id.hr_chronometer);
		
		redZoneTimeText = (TextView) findViewById(R.id.hr_zone_chronometer_red);
		yellowZoneTimeText = (TextView) findViewById(R.id.hr_zone_chronometer_yellow);
		cyanZoneTimeText = (TextView) findViewById(R.id.hr_zone_chronometer_cyan);
		greenZoneTimeText = (TextView) findViewById(R.id.hr_zone_chronometer_green);
		blueZoneTimeText = (TextView) findViewById(R.id.hr_zone_chronometer_blue);

		startButton = (Button) findViewById(R.id.hr_but_start);

		settingLink.setOnClickListener(this);
		startButton.setOnClickListener(this);

		hrLimit120 = (TextView) findViewById(R.id.hr_setZone_120);
		hrLimit108 = (TextView) findViewById(R.id.hr_setZone_108);
		hrLimit96 = (TextView) findViewById(R.id.hr_setZone_96);
		hrLimit84 = (TextView) findViewById(R.id.hr_setZone_84);
		hrLimit72 = (TextView) findViewById(R.id.hr_setZone_72);
		hrLimit60 = (TextView) findViewById(R.id.hr_setZone_60);

		bleStateIcon = (ImageView) findViewById(R.id.hr_ble_state);
		batteryIcon = (ImageView) findViewById(R.id.hr_battery);
		// 注册广播
		registerReceiver(updateReceiver, createIntentFilter());

	}

	//加载心率区间
	private void loadZoneRanges() {
		// Called from onResume, so limits changed in the preferences while this screen was hidden
		// show up when it returns.
		hrRange0 = prefs.getInt("hrrange_0", 180);
		hrRange1 = prefs.getInt("hrrange_1", 150);
		hrRange2 = prefs.getInt("hrrange_2", 120);
		hrRange3 = prefs.getInt("hrrange_3", 90);
		hrRange4 = prefs.getInt("hrrange_4", 60);
		hrRange5 = prefs.getInt("hrrange_5", 30);

		ArrayList zonelist = new ArrayList();
		zonelist.add(hrRange0);
		zonelist.add(hrRange1);
		zonelist.add(hrRange2);
		zonelist.add(hrRange3);
		zonelist.add(hrRange4);
		zonelist.add(hrRange5);
		setZoneLimits(zonelist);
	}

	// 储存到数据库
	final void saveRecord() {

		// Every value comes from the visible views, so this must run before resetState clears
		// them.
		MapDao hrDao = new HeartRateDao(getApplicationContext());
	
		ContentValues aHrData = new ContentValues();
		aHrData.put("userid", "--");
		aHrData.put("thedate", currentDate());
		aHrData.put("thetime", currentTime());
		aHrData.put("recordename", titleInput.getText().toString());

		// The limit, average and maximum views must hold plain integer text or parseInt throws
		// NumberFormatException and nothing is inserted.
		aHrData.put("range_0",Integer.parseInt(hrLimit120.getText().toString()));
		aHrData.put("range_1", Integer.parseInt(hrLimit108.getText().toString()));
		aHrData.put("range_2", Integer.parseInt(hrLimit96.getText().toString()));
		aHrData.put("range_3", Integer.parseInt(hrLimit84.getText().toString()));
		aHrData.put("range_4", Integer.parseInt(hrLimit72.getText().toString()));
		aHrData.put("range_5", Integer.parseInt(hrLimit60.getText().toString()));

		// Times are stored as the formatted strings shown on screen, such as "02:05", not as
		// seconds.
		aHrData.put("totaltime", chronometerText.getText().toString());
		aHrData.put("averageheart",Integer.parseInt(averageHrText.getText().toString()));
		aHrData.put("maxheart", Integer.parseInt(maxHrText.getText().toString()));

		aHrData.put("redlinetime", redZoneTimeText.getText().toString());
		aHrData.put("anaerobictime", yellowZoneTimeText.getText().toString());
		aHrData.put("aerobictime", cyanZoneTimeText.getText().toString());
		aHrData.put("fatburntime", greenZoneTimeText.getText().toString());
		aHrData.put("easytime", blueZoneTimeText.getText().toString());

		// 储存心率曲线
		aHrData.put("heartlist", joinHeartRates());
		// The insert call runs inside the log statement, so removing this log line would also drop
		// the insert.
		Log.i(TAG, "insert data to HeartDao ?："+hrDao.insert(aHrData));// insert into db heart rate data
		Log.i(TAG, "values"+aHrData);
		
	}

	//更新电池
	final void updateBattery(int batteryLevel) {

		if (batteryLevel < 5) {
			batteryIcon.setBackgroundResource(R.drawable.bm_console_battery_empty);// <5
		} else if (batteryLevel < 30) {
			batteryIcon.setBackgroundResource(R.drawable.bm_console_battery_one);// 5~30
		} else if (batteryLevel < 55) {
			batteryIcon.setBackgroundResource(R.drawable.bm_console_battery_two);// 30~55
		} else if (batteryLevel < 80) {
			batteryIcon.setBackgroundResource(R.drawable.bm_console_battery_three);// 55~80
		} else {
			batteryIcon.setBackgroundResource(R.drawable.bm_console_battery_full);// >=80
		}
	}

	// 重置数据运动状态信息
	final void resetState() {
		dataSeries.clear();//清空series中的内容
		chartView.repaint();

		segmentList.clear();
		heartRateList.clear();

		setZoneTextVisibility(View.VISIBLE);
		setZoneTimesVisibility(View.INVISIBLE);

		startButton.setText(getResources().getString(R.string.hr_start));
		startButton.setBackgroundResource(R.drawable.bm_console_bt_start);

		recording = false;

		averageHrText.setText("0");
		maxHrText.setText("0");
		chronometerText.setText("0");

		redZoneLayout.setBackgroundResource(R.drawable.hr_zone_red_off);
		yellowZoneLayout.setBackgroundResource(R.drawable.hr_zone_yellow_off);
		cyanZoneLayout.setBackgroundResource(R.drawable.hr_zone_cyan_off);
		greenZoneLayout.setBackgroundResource(R.drawable.hr_zone_green_off);
		blueZoneLayout.setBackgroundResource(R.drawable.hr_zone_blue_off);

	}

	/**
	 * Joins the samples with "-"; for example [72, 75, 80] gives "72-75-80", and an empty list
	 * gives "".
	 */
	private String joinHeartRates() {
		String heartRates = "";

		for (int i = 0, len = heartRateList.size(); i < len; i++) {
			if (i == 0) {
				heartRates = heartRates + heartRateList.get(i);
			} else {
				heartRates = heartRates + "-" + heartRateList.get(i);
			}
		}

		return heartRates;
	}

	// 更新蓝牙连接状态
	final void updateBleIcon() {
		// 20 and 10 both show the connected icon, although onClick starts a recording only for 20.
		if (connectionState == 20 || connectionState == 10) {
			bleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.hr_ble_on));
		} else {
			bleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.hr_ble_off));
		}
	}

	private String currentDate() {
		Date newDate = new Date();
		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = dateFormat.format(newDate);
		return currentDate;
	}

	private String currentTime() {
		Date newDate = new Date();
		SimpleDateFormat dateFormat;

		dateFormat = new SimpleDateFormat("HH:mm");

		String currentDate = dateFormat.format(newDate);
		return currentDate;
	}
	
	//格式
	public String formatTime(int sec) {
		String timeString = "";

		if (sec <= 0) {
			timeString = "00:00";
		}

		if (sec > 0 && sec < 10) {
			timeString = "00:0" + sec;
		}

		else if (sec >= 10 && sec < 60) {
			timeString = "00:" + sec;
		}

		else if (sec == 60) {
			timeString = "01:00";
		}

		else {

			// The four checks below are mutually exclusive, so exactly one of them sets the string
			// for any sec above 60.
			if (sec / 60 < 10 && sec % 60 < 10) {
				timeString = "0" + sec / 60 + ":0" + sec % 60;
			}

			if (sec / 60 < 10 && sec % 60 >= 10) {
				timeString = "0" + sec / 60 + ":" + sec % 60;
			}

			if (sec / 60 >= 10 && sec % 60 < 10) {
				timeString = (sec / 60) + ":" + "0" + sec % 60;
			}

			if (sec / 60 >= 10 && sec % 60 >= 10) {
				timeString = (sec / 60) + ":" + (sec % 60);
			}
		}
		
		return timeString;
	}

	//显示心率区间
	public void setZoneLimits(ArrayList zoneLimits) {
		hrLimit120.setText("" + zoneLimits.get(0));
		hrLimit108.setText("" + zoneLimits.get(1));
		hrLimit96.setText("" + zoneLimits.get(2));
		hrLimit84.setText("" + zoneLimits.get(3));
		hrLimit72.setText("" + zoneLimits.get(4));
		hrLimit60.setText("" + zoneLimits.get(5));
	}
	//显示不同区间
	public void highlightZone(int highlightIndex) {

		// Lights exactly one panel and turns the other four off; any value outside 1–5 leaves all
		// backgrounds as they were.
		switch (highlightIndex) {
		case 1:// red
			redZoneLayout.setBackgroundResource(R.drawable.hr_zone_red_on);
			yellowZoneLayout.setBackgroundResource(R.drawable.hr_zone_yellow_off);
			cyanZoneLayout.setBackgroundResource(R.drawable.hr_zone_cyan_off);
			greenZoneLayout.setBackgroundResource(R.drawable.hr_zone_green_off);
			blueZoneLayout.setBackgroundResource(R.drawable.hr_zone_blue_off);
			break;
		case 2:// yellow
			redZoneLayout.setBackgroundResource(R.drawable.hr_zone_red_off);
			yellowZoneLayout.setBackgroundResource(R.drawable.hr_zone_yellow_on);
			cyanZoneLayout.setBackgroundResource(R.drawable.hr_zone_cyan_off);
			greenZoneLayout.setBackgroundResource(R.drawable.hr_zone_green_off);
			blueZoneLayout.setBackgroundResource(R.drawable.hr_zone_blue_off);
			break;
		case 3:// cyan
			redZoneLayout.setBackgroundResource(R.drawable.hr_zone_red_off);
			yellowZoneLayout.setBackgroundResource(R.drawable.hr_zone_yellow_off);
			cyanZoneLayout.setBackgroundResource(R.drawable.hr_zone_cyan_on);
			greenZoneLayout.setBackgroundResource(R.drawable.hr_zone_green_off);
			blueZoneLayout.setBackgroundResource(R.drawable.hr_zone_blue_off);
			break;
		case 4:// green
			redZoneLayout.setBackgroundResource(R.drawable.hr_zone_red_off);
			yellowZoneLayout.setBackgroundResource(R.drawable.hr_zone_yellow_off);
			cyanZoneLayout.setBackgroundResource(R.drawable.hr_zone_cyan_off);
			greenZoneLayout.setBackgroundResource(R.drawable.hr_zone_green_on);
			blueZoneLayout.setBackgroundResource(R.drawable.hr_zone_blue_off);
			break;
		case 5:// blue
			redZoneLayout.setBackgroundResource(R.drawable.hr_zone_red_off);
			yellowZoneLayout.setBackgroundResource(R.drawable.hr_zone_yellow_off);
			cyanZoneLayout.setBackgroundResource(R.drawable.hr_zone_cyan_off);
			greenZoneLayout.setBackgroundResource(R.drawable.hr_zone_green_off);
			blueZoneLayout.setBackgroundResource(R.drawable.hr_zone_blue_on);
			break;

		default:
			break;
		}

	}

	//运动状态的时间
	public void setZoneTimesVisibility(int visibility) {
		redZoneTimeText.setVisibility(visibility);
		yellowZoneTimeText.setVisibility(visibility);
		cyanZoneTimeText.setVisibility(visibility);
		greenZoneTimeText.setVisibility(visibility);
		blueZoneTimeText.setVisibility(visibility);

	}
	//运动状态显示
	public void setZoneTextVisibility(int visibility) {
		redZoneText.setVisibility(visibility);
		yellowZoneText.setVisibility(visibility);
		cyanZoneText.setVisibility(visibility);
		greenZoneText.setVisibility(visibility);
		blueZoneText.setVisibility(visibility);

	}

	/**
	 * Safe to call from a non-UI thread; the HeartRateTextUpdater runnable is posted to run on the
	 * main thread with the given value.
	 */
	public void postUiUpdate(int newHeartRate) {
		runOnUiThread(new HeartRateTextUpdater(this, newHeartRate));
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		Log.i(TAG, "requestCode:"+reqCode+"resultCode"+resCode);
		// Only request code 1, the finish dialog, is handled; the settings screen's result with
		// code 199 falls through and is ignored.
		switch (reqCode) {
		case 1:
			if (resCode == Activity.RESULT_OK) {
				if (data != null) {
					
					// The "ok" extra must be a numeric string; a missing or non-numeric value
					// makes parseInt throw. Codes other than 1 and 2 do nothing.
					switch (Integer.parseInt(data.getStringExtra("ok"))) {

					case 1:// saved
						// Code 1 only broadcasts; the screen keeps its values and recording stays
						// true.
						sendBroadcast(new Intent("com.spark.myway.hr.tabheartrateactivity.endrecord_saved"));
						break;

					case 2:// just reset
						
						// The reset runs before the broadcast, so the screen is already idle when
						// listeners react.
						resetState();
						sendBroadcast(new Intent("com.spark.myway.hr.tabheartrateactivity.endrecord_not_saved"));
						break;
					}

				}

			}

			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Goes to the home page and closes this activity instead of the default back behaviour.
		startActivity(new Intent(this, HomePageActivity.class));
		finish();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.hr_buthr_tosetting:
			startActivityForResult(new Intent(this, HeartRateSettingActivity.class), 199);
			break;
			
		case R.id.hr_but_start:
			// Starting requires state exactly 20. updateBleIcon also shows 10 as connected, but 10
			// cannot start a recording. A recording can be finished whatever the state.
			if (connectionState == 20 || recording) {
				if (!recording) {
					// start heart rate
					startButton.setBackgroundResource(R.drawable.bm_console_bt_finish);
					startButton.setText(getResources().getString(R.string.hr_finish));
					recording = true;
					setZoneTimesVisibility(View.VISIBLE);
					setZoneTextVisibility(View.INVISIBLE);
					// The view changes above swap labels for timers; the broadcast announces the
					// start of a recording to listeners.
					sendBroadcast(new Intent("com.spark.myway.hr.tabheartrateactivity.start.record"));
				} else {
					// final display
					startActivityForResult(new Intent(this,HR_Finish_dialog_Activity.class), 1);

				}
				
			} else {
				// Reached only when not recording and the state is anything other than 20.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.hr_activity_not_connected),
						Toast.LENGTH_SHORT).show(); 
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before initChart's output is used, since the chart view is attached
		// to the container found there; initChart must run before ChartFactory reads dataset and
		// chartRenderer.
		super.onCreate(savedInstanceState);
		Log.i(TAG,"onCreate");
		// 引用此Layout
		setContentView(R.layout.heart_rate_activity);
			// add this activity to the activity list
			ActivityRegistry.getInstance().addActivity(this);
			// get preference file
			prefs= getSharedPreferences("mywaydate", Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
			
			// 控件
			bindViews();
			// chart描点
			initChart();
			// draw the chart
			chartView = ChartFactory.getLineChartView(this, dataset, chartRenderer);
			// The chart view is created once per onCreate; resetState later clears and repaints
			// it, so it must not be called before this point.
			chartContainer.addView(chartView);
			chartView.refreshDrawableState();
			chartView.repaint();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "on---Destroy()");
		// Pairs with the registerReceiver call in bindViews; skipping it would leave the receiver
		// registered after the activity is gone.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		 Log.i(TAG, "on---Restart()");
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(TAG, "onRestoreInstanceState()");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		 Log.i(TAG, "on---Resume()");
		super.onResume();
		// Refreshes the icon from the connection state held in the field, since it may have
		// changed while the activity was paused.
		updateBleIcon();
		loadZoneRanges();//加载心率区间
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "on---start()");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "on---Stop()");
		super.onStop();
	}

}
