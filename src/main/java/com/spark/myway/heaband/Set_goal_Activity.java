/*
 * Edits the headband's activity goal. It loads a value for each goal kind from shared preferences
 * and lets the user pick one kind with a radio group. On Update it stores every value, stores the
 * chosen kind and value, and broadcasts that choice packed as an index plus four bytes. Each
 * numeric field has its own editor-action and focus listener, which keep the last good text in the
 * *Input fields and put it back on a bad entry. The time goal comes from a separate picker
 * activity through onActivityResult, and Update is enabled from the connection flag read on each
 * resume.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.spark.myway.skipRope.RopeJumping_target_choose_time_Activity;
import com.spark.tapcheck.R;

public class Set_goal_Activity extends Activity implements OnClickListener {
	private static final String TAG = Set_goal_Activity.class.getSimpleName();
	Button backButton, updateButton;
	EditText stepEdit, caloriesEdit, distanceEdit, floorsEdit, exEdit;
	RadioGroup radioGroup;
	TextView timeText;
	RadioButton stepRadio, caloriesRadio, noTargetRadio, distanceRadio,
			floorsRadio, timeRadio, exRadio;
	ProgressDialog progressDialog;
	AlertDialog.Builder alertBuilder = null;
	SharedPreferences prefs = null;
	/**
	 * Mirrors the Update button's state; onClick checks this flag as well, so it must change
	 * together with the button.
	 */
	boolean updateEnabled;
	/**
	 * Chosen time goal in seconds, the unit sent for the time kind; the per-kind store keeps it in
	 * minutes.
	 */
	int timeSeconds = 2 * 60;// 默认是2分钟
	/**
	 * Last accepted text of each field; the listeners restore these after a refused entry, and
	 * loadTargets overwrites the defaults.
	 */
	String stepInput = "10000", caloriesInput = "3000",
			distanceInput = "10", exInput = "5";
	/**
	 * Per-kind goals as read from preferences; distance and ex are in tenths, time in minutes.
	 */
	int exTarget, stepTarget, caloriesTarget, distanceTarget, floorsTarget,
			timeTarget;
	String floorsInput = "" + 10 * 60;// 默认是10分钟
	private final BroadcastReceiver goalReceiver = new BluetoothStateReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_set_goal_activity);
		// Order matters: prefs must exist before loadTargets reads them, views must be bound
		// before values are written into them, and restoreSelection runs last so the selected
		// kind's value overwrites its field.
		initPrefsAndReceiver();
		bindViews();
		loadTargets();
		restoreSelection();
	}

	/**
	 * Packs the kind index and the value's four bytes, least significant first; e.g. 10000
	 * (0x2710) becomes {index, 16, 39, 0, 0}. Masking with 0xFF keeps each byte entry in 0–255.
	 */
	private int[] packTarget(int targetIdx, int targetValue) {
		return new int[] { targetIdx, targetValue & 0xFF,
				(targetValue >>> 8) & 0xFF, (targetValue >>> 16) & 0xFF,
				(targetValue >>> 24) & 0xFF };
	}

	private void initPrefsAndReceiver() {
		// The same preferences file is read by the alarm screen.
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS
				| Context.MODE_PRIVATE);
		alertBuilder = new AlertDialog.Builder(this);
		// Registered here and unregistered in onDestroy, so the two calls stay paired.
		registerReceiver(goalReceiver, buildFilter());
	}

	private IntentFilter buildFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_CONNECTED");
		filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_DATA_AVAILABLE");
		return filter;
	}

	/**
	 * Maps the checked radio to a kind index and its value, stores both, and returns them packed.
	 * Distance goes in tenths, e.g. "12.5" gives 125, and time goes in seconds. No checked button,
	 * or any id not listed, leaves index 0 and value 0. It parses the fields again, so it is
	 * called only after saveValues has parsed them without error.
	 */
	private int[] saveSelection() {
		int index = 0;
		int values = 0;
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.hb_edit_rb_notarget:
			index = 0;
			values = 0;
			break;
		case R.id.hb_edit_rb_step:// 步数
			index = 1;
			values = Integer.valueOf(stepEdit.getText().toString());
			break;
		case R.id.hb_edit_rb_calories:// 卡路里
			index = 2;
			values = Integer.valueOf(caloriesEdit.getText().toString());
			break;
		case R.id.hb_edit_rb_time:// 时间
			index = 3;
			values = timeSeconds;
			break;
		case R.id.hb_edit_rb_distance:// 距离
			index = 4;
			values = (int) (10 * Double.valueOf(distanceEdit.getText()
					.toString()));
			break;
		case R.id.hb_edit_rb_floors:// 楼层
			index = 5;
			values = Integer.valueOf(floorsEdit.getText().toString());
			break;
		}
		Log.i(TAG, "index:" + index + "  value:" + values);
		prefs.edit().putInt("com.spark.myway.heaband.target.index", index)
				.commit();
		prefs.edit().putInt("com.spark.myway.heaband.target.value", values)
				.commit();
		return packTarget(index, values);
	}

	/**
	 * Stores every field whatever kind is selected, so each keeps its own value across visits.
	 * Distance and ex are kept in tenths, time in minutes.
	 */
	private void saveValues() {
		// All fields are parsed before anything is written, so a NumberFormatException from any
		// field leaves every stored value unchanged.
		int stepValue = Integer.valueOf(stepEdit.getText().toString());
		int caloriesValue = Integer.valueOf(caloriesEdit.getText().toString());
		int distanceValue = (int) (10 * Double.valueOf(distanceEdit.getText()
				.toString()));
		int exValue = (int) (10 * Double.valueOf(exEdit.getText().toString()));
		int floorsValue = Integer.valueOf(floorsEdit.getText().toString());
		// Truncating division, e.g. 150 seconds stores 2 minutes.
		int timeValue = timeSeconds / 60;

		prefs.edit().putInt("com.spark.myway.heaband.target.step.value",
				stepValue).commit();
		prefs.edit().putInt("com.spark.myway.heaband.target.calories.value",
				caloriesValue).commit();
		prefs.edit().putInt("com.spark.myway.heaband.target.distance.value",
				distanceValue).commit();
		prefs.edit().putInt("com.spark.myway.heaband.target.floor.value",
				floorsValue).commit();
		prefs.edit().putInt("com.spark.myway.heaband.target.time.value",
				timeValue).commit();
		prefs.edit().putInt("com.spark.myway.heaband.target.ex.value", exValue)
				.commit();
	}

	/**
	 * Keeps the flag, the drawable and the clickability together, so onClick's flag check agrees
	 * with what the button shows.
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

	/**
	 * Defaults when nothing is stored: 10000 steps, 3000 calories, 100 tenths of distance (10.0),
	 * 300 floors, 120 minutes and 50 tenths of ex. Tenths are shown divided by 10.0, e.g. 125
	 * shows "12.5".
	 */
	private void loadTargets() {
		stepTarget = prefs.getInt("com.spark.myway.heaband.target.step.value",
				10000);
		caloriesTarget = prefs.getInt(
				"com.spark.myway.heaband.target.calories.value", 3000);
		distanceTarget = prefs.getInt(
				"com.spark.myway.heaband.target.distance.value", 100);
		floorsTarget = prefs.getInt(
				"com.spark.myway.heaband.target.floor.value", 300);
		timeTarget = prefs.getInt("com.spark.myway.heaband.target.time.value",
				120);
		exTarget = prefs.getInt(
				"com.spark.myway.heaband.target.ex.value", 50);

		stepEdit.setText(stepTarget + "");
		caloriesEdit.setText(caloriesTarget + "");
		distanceEdit.setText(distanceTarget / 10.0 + "");
		exEdit.setText(exTarget / 10.0 + "");
		floorsEdit.setText(floorsTarget + "");
		timeText.setText(Heaband_Activity.formatDuration(timeTarget));
		// The stored values are what Update keeps and what a bad entry puts back.
		timeSeconds = timeTarget * 60;
		stepInput = stepEdit.getText().toString();
		caloriesInput = caloriesEdit.getText().toString();
		distanceInput = distanceEdit.getText().toString();
		exInput = exEdit.getText().toString();
		floorsInput = floorsEdit.getText().toString();
	}

	/**
	 * Checks the radio saved by saveSelection and writes the saved value into its field, replacing
	 * the per-kind value that loadTargets set. Index 4 is divided back from tenths. An index
	 * outside 0–5 checks nothing.
	 */
	private void restoreSelection() {
		int index = prefs.getInt("com.spark.myway.heaband.target.index", 0);
		int values = prefs.getInt("com.spark.myway.heaband.target.value", 0);

		switch (index) {
		case 0:
			noTargetRadio.setChecked(true);
			break;
		case 1:
			stepRadio.setChecked(true);
			stepEdit.setText(values + "");
			break;
		case 2:
			caloriesRadio.setChecked(true);
			caloriesEdit.setText(values + "");
			break;
		case 3:
			timeRadio.setChecked(true);
			// For the time kind the saved value is in seconds and is passed as is.
			timeText
					.setText(com.evveza.myway.connection.AppUtil.formatDuration(values));
			break;
		case 4:
			distanceRadio.setChecked(true);
			distanceEdit.setText(values / 10.0 + "");
			break;
		case 5:

			floorsRadio.setChecked(true);
			floorsEdit.setText(values + "");
			break;
		}

	}

	private void bindViews() {
		// Created before any click can show it; onDestroy dismisses it.
		progressDialog = new ProgressDialog(this);

		backButton = (Button) findViewById(R.id.hb_edit_set_goal_back);
		backButton.setOnClickListener(new BackClickListener(this));

		updateButton = (Button) findViewById(R.id.hb_edit_goal_update);
		updateButton.setOnClickListener(this);
		// -------- EditText ----------
		stepEdit = (EditText) findViewById(R.id.hb_edit_step);
		caloriesEdit = (EditText) findViewById(R.id.hb_edit_calories);
		distanceEdit = (EditText) findViewById(R.id.hb_edit_distance);
		exEdit = (EditText) findViewById(R.id.hb_edit_ex);

		floorsEdit = (EditText) findViewById(R.id.hb_edit_floors);
		timeText = (TextView) findViewById(R.id.hb_edit_time);

		// Tapping the time text opens the picker through this activity's onClick.
		timeText.setOnClickListener(this);

		bindListeners();

		// -------- RadioButton ----------
		radioGroup = (RadioGroup) findViewById(R.id.hb_edit_rg);
		stepRadio = (RadioButton) findViewById(R.id.hb_edit_rb_step);
		caloriesRadio = (RadioButton) findViewById(R.id.hb_edit_rb_calories);
		distanceRadio = (RadioButton) findViewById(R.id.hb_edit_rb_distance);
		exRadio = (RadioButton) findViewById(R.id.hb_edit_rb_ex);
		floorsRadio = (RadioButton) findViewById(R.id.hb_edit_rb_floors);
		timeRadio = (RadioButton) findViewById(R.id.hb_edit_rb_time);
		noTargetRadio = (RadioButton) findViewById(R.id.hb_edit_rb_notarget);
	}

	/**
	 * Each numeric field gets a Done listener and a focus listener that apply the same check, so a
	 * value is validated whichever way editing ends.
	 */
	private void bindListeners() {
		stepEdit.setOnEditorActionListener(new StepEditorActionListener(this));
		stepEdit.setOnFocusChangeListener(new StepFocusListener(this));
		caloriesEdit
				.setOnEditorActionListener(new CaloriesEditorActionListener(
						this));
		caloriesEdit.setOnFocusChangeListener(new CaloriesFocusListener(this));
		distanceEdit
				.setOnEditorActionListener(new DistanceEditorActionListener(
						this));
		distanceEdit.setOnFocusChangeListener(new DistanceFocusListener(this));
		exEdit.setOnEditorActionListener(new WeightEditorActionListener(this));
		exEdit.setOnFocusChangeListener(new WeightFocusChangeListener(this));
		floorsEdit.setOnEditorActionListener(new PortEditorActionListener(this));
		floorsEdit.setOnFocusChangeListener(new PortFocusChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 521 is handled, and the request code is not checked; the extra is read
		// as seconds, defaulting to 0.
		if (resultCode == 521) {
			timeSeconds = data.getIntExtra("rope_jump_time", 0);
			timeText
					.setText(com.evveza.myway.connection.AppUtil.formatDuration(timeSeconds));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hb_edit_time:
			Intent intent = new Intent(Set_goal_Activity.this,
					RopeJumping_target_choose_time_Activity.class);
			// 61 is the request code; onActivityResult keys on the result code instead.
			startActivityForResult(intent, 61);
			break;
		case R.id.hb_edit_goal_update:
			// Nothing happens while the flag is off.
			if (updateEnabled) {
				try {
					// Stores all per-kind values first; any unparsable field shows the error and
					// ends the click before the dialog or broadcast.
					saveValues();
				} catch (NumberFormatException e) {
					showInputError();
					break;
				}
				showProgress();
				int[] singleTarget = saveSelection();
				Intent goal_intent = new Intent();
				goal_intent.setAction("com.spark.myway.heaband.update_target_action");
				// Extras a0 to a4 carry the packed index and the four value bytes from packTarget,
				// low byte first.
				goal_intent.putExtra("a0", singleTarget[0]);
				goal_intent.putExtra("a1", singleTarget[1]);
				goal_intent.putExtra("a2", singleTarget[2]);
				goal_intent.putExtra("a3", singleTarget[3]);
				goal_intent.putExtra("a4", singleTarget[4]);
				Set_goal_Activity.this.sendBroadcast(goal_intent);
				// The dialog closes after one second whatever the outcome; onDestroy removes the
				// task if it is still pending.
				handler.postDelayed(dismissTask, 1000);
			}
			break;
		}

	}

	Handler handler = new Handler();
	Runnable dismissTask = new DismissGoalDialogTask(this);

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

	/**
	 * Reuses one builder, so each call shows a new dialog with the same title and an OK button
	 * that only dismisses it.
	 */
	public void showInputError() {
		alertBuilder.setTitle(R.string.profile_error_dialog_inputerror);
		alertBuilder.setNegativeButton(
				getResources()
						.getString(R.string.trip_page1_target_dialog_OK), null);
		alertBuilder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Set_goal_Activity.this.unregisterReceiver(goalReceiver);
		// Removing the pending task keeps it from running after the activity is gone, and
		// dismissing the dialog keeps its window from outliving the activity.
		handler.removeCallbacks(dismissTask);
		progressDialog.dismiss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so the button follows AppUtil.headbandConnected each time the screen
		// returns.
		setUpdateEnabled(com.evveza.myway.connection.AppUtil.headbandConnected);
	}

}
