/*
 * Shows today's skip-rope figures and the saved target, and keeps them current through broadcasts.
 * onCreate finds the views and registers a receiver. While the screen is resumed, a handler task
 * asks for fresh data each second once refresh is enabled. The receiver stores each answer in
 * todayData and posts a view update to the UI thread. onPause saves that list to the database and
 * stops the polling. The refresh button sends a one-off request and shows a dialog that a second
 * task dismisses after two seconds.
 */
package com.spark.myway.skipRope;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SkipRopeDao;
import com.evveza.myway.dao2.ScopeDao;
import com.evveza.myway.model.SkipRecord;
import com.evveza.myway.skiprope.SR_ConnectActivity;
import com.spark.tapcheck.R;

import java.util.ArrayList;

public class RopeJumping_Activity extends Activity implements OnClickListener{

	protected static final String TAG = RopeJumping_Activity.class
			.getSimpleName();
	
	RelativeLayout targetLayout;
	Button refreshButton;

	TextView currentValueView; // Skip count value view  
	TextView caloriesView; // Current kcal value
	TextView speedView; // Current speed
	TextView fatBurnedView; // Current fat burned 
	TextView timeView; // Current activity time;
	TextView targetValueView; // The target value.
	TextView targetUnitView; // The unit of target's value (Eg:Calories ,Skip , minutes)

	/**
	 * Set only through setRefreshEnabled; it gates both the periodic request and the refresh
	 * button's click.
	 */
	boolean refreshEnabled; 
	
	private SharedPreferences prefs;
	
	ProgressDialog progressDialog;

	// Receiver.
	private final BroadcastReceiver receiver = new RopeJumpingReceiver(this);

	/**
	 * Starts empty and is replaced by each received list; positions 5 to 8 hold time, skip count,
	 * kcal and speed, as read by saveRecord and UpdateViewsTask.
	 */
	ArrayList todayData; // Today's skip rope data;

	// Ui update timer. Update UI every second.
	Handler handler = new Handler();
	/**
	 * Reposts itself every second once started, so onPause must remove it to stop the loop.
	 */
	Runnable refreshRunnable =  new PeriodicRefreshTask(this);
	
	// Handler for auto dismiss the dialog. The dialog will dismiss in 2 
	// seconds.
	Handler dismissHandler = new Handler();
	Runnable dismissRunnable = new DismissDialogTask(this);
	

	/**
	 * Show the saved target value and its unit.
	 */
	private void updateTargetText() {
		// Type 0 means no target, 1 a skip count, 2 kcal and 3 a duration passed to
		// formatDuration; any other stored type leaves both views unchanged.
		int targetType = prefs.getInt("com.spark.myway.skipRope.target.index", 0);
		int targetValue = prefs.getInt("com.spark.myway.skipRope.target.value", 0);
		switch (targetType) {
		case 0:
			targetValueView.setText("- - -");
			targetUnitView.setText("");
			break;
		case 1:
			targetValueView.setText(targetValue + "");
			targetUnitView.setText(getResources().getString(R.string.activity_rope_jumping_target_skip));
			break;
		case 2:
			targetValueView.setText(targetValue + "");
			targetUnitView.setText(getResources().getString(R.string.trippage1_kcal));
			break;
		case 3:
			targetValueView.setText(AppUtil.formatDuration(targetValue));
			targetUnitView.setText("");
			break;
		}

	}

	/**
	 * Update today's data on TextView.
	 */
	void updateTodayData(ArrayList todaySrData) {
		// View writes are posted through runOnUiThread so they happen on the UI thread whatever
		// thread calls this.
		runOnUiThread(new UpdateViewsTask(this, todaySrData));
	}


	/**
	 * Enable or disable the refresh button.
	 */
	void setRefreshEnabled(boolean enabled) {
		if (enabled) {
			refreshEnabled = true;
			refreshButton.setBackground(this.getResources().getDrawable(
					R.drawable.triprefresh));
		} else {
			refreshEnabled = false;
			refreshButton.setBackground(this.getResources().getDrawable(
					R.drawable.triprefreshdisable));
		}
	}

	/**
	 * Initialize activity's state.
	 */
	private void initState() {
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, createIntentFilter());
		todayData = new ArrayList();
		progressDialog = new ProgressDialog(this);
	}

	/**
	 * Save today's data into the local database, inserting or updating the
	 * record of that date.
	 * 
	 * @param data
	 *            The data need to store into database.
	 */
	private void saveRecord(ArrayList data) {
		String username = prefs.getString("profileusername", "User");
		// The date string from AppUtil.buildDateString is both the stored date and the match key,
		// so a second save on the same date updates instead of inserting.
		String date = AppUtil.buildDateString(data);
		int time = (Integer) data.get(5);
		int skipCount = (Integer) data.get(6);
		int kcal = (Integer) data.get(7);
		int speed = (Integer) data.get(8);
		SkipRecord record = new SkipRecord();
		ScopeDao scopeDao = new SkipRopeDao(getApplicationContext());
		record = scopeDao.findOne("date=?", new String[] { date });
		ContentValues values = new ContentValues();
		values.put("userid", username);
		values.put("date", date);
		values.put("activityTime", time);
		values.put("skipCount", skipCount);
		values.put("calories", kcal);
		values.put("speed", speed);
		// Fat burnt is kcal divided by 7.2, so 36 kcal stores 5.0; the double literal keeps the
		// fraction of the int dividend.
		values.put("fatBurnt", kcal / 7.2);
		boolean result;
		// Insert when loadList finds nothing for the date, otherwise update the rows whose date
		// equals it; the boolean result is only logged.
		if (scopeDao.loadList(date).isEmpty()) {
			result = scopeDao.insert(values);
			Log.v(TAG, "insertSkipRopeRecord is success?" + result);
		} else {
			result = scopeDao.update(values, "date=?", new String[] { date });
			Log.v(TAG, "updateOneSkipRope is success?" + result);
		}
	}

	/**
	 * Create the filter that is responsible for matching broadcast messages with the
	 * specified filter.
	 * 
	 * @return The intent filter.
	 */
	private IntentFilter createIntentFilter() {
		// Includes the connected and data-available actions, which RopeJumpingReceiver has no
		// branch for.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_CONNECTED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_DATA_AVAILABLE");
		filter.addAction("com.spark.myway.skipRope.refresh.today.data.action");
		return filter;
	}

	/**
	 * Get the TextView,Button and RelativeLayout by find the id.
	 */
	private void initViews() {

		refreshButton = (Button) findViewById(R.id.rope_jump_title_bt_refresh);
		refreshButton.setOnClickListener(this);

		currentValueView = (TextView) findViewById(R.id.rope_jump_cur_value_tv);
		caloriesView = (TextView) findViewById(R.id.jump_rope_tv_calories);
		speedView = (TextView) findViewById(R.id.jump_rope_tv_speed);
		fatBurnedView = (TextView) findViewById(R.id.jump_rope_tv_fat_burned);
		timeView = (TextView) findViewById(R.id.jump_rope_tv_time);

		targetLayout = (RelativeLayout) findViewById(R.id.rope_jump_rl_target);
		targetLayout.setOnClickListener(this);
		targetValueView = (TextView) findViewById(R.id.rope_jump_target_value_tv);
		targetUnitView = (TextView) findViewById(R.id.rope_jump_target_value_unit);
	}

	private void showProgress() {
		progressDialog.setTitle(R.string.updatedate);
		progressDialog.setMessage(getResources().getString(R.string.pleasewait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Refresh button or target area clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rope_jump_title_bt_refresh:
			// The button stays clickable when drawn disabled, so this check is what stops the
			// request.
			if (!refreshEnabled)
				return;
			showProgress();
			SR_ConnectActivity.active = true;
			Intent intent_01 = new Intent();
			intent_01.setAction("com.spark.myway.skipRope.refresh.skip.count.action");
			sendBroadcast(intent_01);
			// The dialog closes after 2000 ms via DismissDialogTask whatever the outcome;
			// onDestroy removes this post if the activity goes first.
			dismissHandler.postDelayed(dismissRunnable, 2000);
			break;
		case R.id.rope_jump_rl_target:
			Intent intent_target = new Intent(this,RopeJumping_target_Activity.class);
			startActivity(intent_target);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().addActivity(this);
		setContentView(R.layout.rope_jumping_activity);
		// initViews must come before initState, since the receiver registered there can call
		// setRefreshEnabled, which uses refreshButton.
		initViews();
		initState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel the pending dismiss and close a showing dialog before the receiver is released,
		// so nothing posted earlier runs against a destroyed screen.
		dismissHandler.removeCallbacks(dismissRunnable);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		unregisterReceiver(receiver);
	}

	/**
	 * Go to home activity when click the back button of android system.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back-press event is consumed: it opens the home page and finishes this
		// screen; other keys return false without calling super.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			Intent intent =new Intent(this,HomePageActivity.class);
			startActivity(intent);
			finish();
			flag=true;
		}
		return flag;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
		// Nothing is saved until the receiver has delivered a non-empty list, because todayData
		// starts empty; the poll loop is stopped afterwards.
		if (todayData != null && !todayData.isEmpty()) {
			saveRecord(todayData);
		}
		handler.removeCallbacks(refreshRunnable);		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Display the target.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// Resync from AppUtil.skipRopeConnected, then start polling after a 2000 ms delay;
		// PeriodicRefreshTask reposts every 1000 ms from then on.
		setRefreshEnabled(AppUtil.skipRopeConnected);
		handler.postDelayed(refreshRunnable, 2000);
		// Rereading here picks up a change saved by the target screen, which writes the same
		// preference keys.
		updateTargetText();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
