/*
 * Lets the user pick a rope-jumping target (none, skip count, kcal or a duration), saves it in
 * shared preferences and broadcasts it as five integers. onCreate finds the views and registers a
 * receiver, attaches validators to the two inputs, and then restores the saved choice. Pressing
 * refresh validates the checked input and shows a dialog. It then stores and encodes the target,
 * broadcasts it and schedules the dialog's dismissal after one second. The duration comes from a
 * chooser screen through onActivityResult.
 */
package com.spark.myway.skipRope;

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

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

public class RopeJumping_target_Activity extends Activity implements OnClickListener {

	protected static final String TAG = RopeJumping_target_Activity.class
			.getSimpleName();

	Button backButton; // 返回
	TextView timeView; // 时间选框
	Button refreshButton;

	EditText skipNumInput;
	EditText kcalInput;
	RadioGroup targetGroup; // 目标单选框
	RadioButton skipRadio;
	RadioButton kcalRadio;
	RadioButton timeRadio;
	RadioButton noTargetRadio;

	AlertDialog.Builder alertBuilder = null;
	ProgressDialog progressDialog;

	/**
	 * Set by setRefreshEnabled, which onResume drives from AppUtil.skipRopeConnected; refresh
	 * clicks are ignored while it is false.
	 */
	boolean refreshEnabled = false;
	/**
	 * Default duration that saveTarget uses for the time option if neither a restore nor a chooser
	 * result has set it.
	 */
	int jumpTime = 60;
	String skipCountTarget = "5000";
	String kcalTarget = "600";
	

	// Shared Preferences
	SharedPreferences prefs;
	
	//The broadcast receiver, to handle skip rope broadcast.
	private final BroadcastReceiver receiver = new TargetSettingsReceiver(this);
	
	// Handler for auto dismiss the dialog. The dialog will dismiss in 1
	// second.
	Handler handler = new Handler();
	Runnable dismissRunnable = new TargetDismissTask(this);
	

	/**
	 * The refresh icon state, enabled or disabled.
	 */
	final void setRefreshEnabled(boolean enabled) {
		if (enabled) {
			refreshEnabled = true;
			refreshButton.setBackground(this.getResources().getDrawable(
					R.drawable.sr_shape_on));
		} else {
			refreshEnabled = false;
			refreshButton.setBackground(this.getResources().getDrawable(
					R.drawable.sr_shape_off));
		}
	}


	/**
	 * Convert the given target type and value into an array of the type
	 * followed by the value's four bytes, low byte first.
	 * 
	 * @param type
	 *            The target type.
	 * @param value
	 *            The target value.
	 * @return The combined target array.
	 */
	private int[] encodeTarget(int type, int value) {
		// For type 1 and value 5000 (0x1388) the result is {1, 136, 19, 0, 0}, that is, 0x88 then
		// 0x13 then two zero bytes.
		int[] targetArray = new int[5];
		targetArray[0] = type;
		targetArray[1] = (value & 0x000000FF);
		targetArray[2] = (value >>> 8) & 0x000000FF;
		targetArray[3] = (value >>> 16) & 0x000000FF;
		// The unsigned shift leaves only the top byte, so no mask is needed; even a negative value
		// yields 0 to 255 here.
		targetArray[4] = value >>> 24;
		return targetArray;
	}

	/**
	 * Restore the saved target into the views.
	 */
	private void restoreTargetState() {
		// Uses the same preference keys that RopeJumping_Activity.updateTargetText reads; a type
		// outside 0 to 3 leaves the radio group as the layout set it.
		int type = prefs.getInt("com.spark.myway.skipRope.target.index", 0);
		int value = prefs.getInt("com.spark.myway.skipRope.target.value", 0);
		switch (type) {
		case 0:
			noTargetRadio.setChecked(true);
			break;
		case 1:
			skipRadio.setChecked(true);
			skipNumInput.setText(value + "");
			break;
		case 2:
			kcalRadio.setChecked(true);
			kcalInput.setText(value + "");
			break;
		case 3:
			timeRadio.setChecked(true);
			// jumpTime must follow the stored value, since saveTarget writes jumpTime back for
			// type 3.
			jumpTime = value;
			timeView.setText(AppUtil.formatDuration(value));
			break;
		}
	}

	private void initViews() {
		// Preferences are loaded here rather than in onCreate, and restoreTargetState depends on
		// this having run.
		prefs = getSharedPreferences(
				"mywaydate",
				Context.MODE_MULTI_PROCESS);

		alertBuilder = new AlertDialog.Builder(this);
		progressDialog = new ProgressDialog(this);
		
		backButton = (Button) findViewById(R.id.ropejumping_target_activity_back);
		backButton.setOnClickListener(this);

		timeView = (TextView) findViewById(R.id.ropejumping_target_activity_time);
		timeView.setOnClickListener(this);

		skipNumInput = (EditText) findViewById(R.id.ropejumping_target_activity_skipnum);
		kcalInput = (EditText) findViewById(R.id.ropejumping_target_activity_kcal);
		targetGroup = (RadioGroup) findViewById(R.id.ropejumping_target_activity_radiogroup);

		skipRadio = (RadioButton) findViewById(R.id.ropejumping_target_activity_radio_skip);
		kcalRadio = (RadioButton) findViewById(R.id.ropejumping_target_activity_radio_kcal);
		timeRadio = (RadioButton) findViewById(R.id.ropejumping_target_activity_radio_time);
		noTargetRadio = (RadioButton) findViewById(R.id.ropejumping_target_activity_radio_notarget);

		refreshButton = (Button) findViewById(R.id.ropejumping_target_activity_refresh);
		refreshButton.setOnClickListener(this);

		// Register the receiver.
		registerReceiver(receiver, createIntentFilter());
	}

	/**
	 * Create the filter that is responsible for matching broadcast messages with the
	 * specified filter.
	 * 
	 * @return The intent filter.
	 */
	private IntentFilter createIntentFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_CONNECTED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_DATA_AVAILABLE");
		filter.addAction("com.spark.myway.skipRope.refresh.today.data.action");
		return filter;
	}

	/**
	 * Valid the skip count input value.
	 * 
	 * @return Valid or not.
	 */
	private boolean validateSkipCount() {
		// Empty input returns false without the error dialog. Non-numeric text parses to 0, and
		// anything outside 10 to 350000 shows the dialog, so "9" or "abc" fails with a dialog
		// while "10" passes.
		boolean flag = false;

		String skipInput = skipNumInput.getText().toString().trim();
		if (skipInput != null && !skipInput.isEmpty()) {
			int SkipCount;
			try {
				SkipCount = Integer.parseInt(skipInput);
			} catch (NumberFormatException e) {
				SkipCount = 0;
			}
			if (SkipCount >= 10 && SkipCount <= 350000) {
				flag = true;
			} else {
				showInputError();
			}
		}
		return flag;
	}

	/**
	 * Valid the kcal input value.
	 * 
	 * @return Valid or not.
	 */
	private boolean validateKcal() {

		// Starts true and is cleared on empty input or on a value outside 1 to 65535; as in
		// validateSkipCount, empty input fails silently, while "0" or "70000" shows the dialog.
		boolean flag = true;
		String kcalInputString = kcalInput.getText().toString().trim();
		if (kcalInputString != null && !kcalInputString.isEmpty()) {
			int kcal;
			try {
				kcal = Integer.parseInt(kcalInputString);
			} catch (NumberFormatException e) {
				kcal = 0;
			}
			if (kcal < 1 || kcal > 65535) {
				flag = false;
				showInputError();
			}
		} else
			flag = false;

		return flag;
	}

	private void setListeners() {
		/*
		 * Set skipNumInput OnEditorActionListener,valid the input value,when
		 * the next button click.
		 */
		skipNumInput
				.setOnEditorActionListener(new SkipCountEditorActionListener(this));
		/*
		 * Set skipNumInput OnFocusChangeListener,valid the input value,when
		 * the focus moves to other place.
		 */
		skipNumInput.setOnFocusChangeListener(new SkipCountFocusListener(this));
		/*
		 * Set kcalInput OnEditorActionListener,valid the input value,when the
		 * next button click.
		 */
		kcalInput.setOnEditorActionListener(new KcalEditorActionListener(this));
		/*
		 * Set kcalInput OnFocusChangeListener,valid the input value,when the
		 * focus moves to other place.
		 */
		kcalInput.setOnFocusChangeListener(new KcalFocusListener(this));

	}

	private int[] saveTarget() {
		int type = 0;
		int value = 0; // 目标数值

		// An invalid skip or kcal entry leaves value at 0 but still stores its type; onClick
		// validates first, so only valid values arrive here from there.
		switch (targetGroup.getCheckedRadioButtonId()) {
		case R.id.ropejumping_target_activity_radio_skip:
			type = 1;
			if (validateSkipCount()) {
				value = Integer.valueOf(skipNumInput.getText().toString());
			}
			break;
		case R.id.ropejumping_target_activity_radio_kcal:
			type = 2;
			if (validateKcal()) {
				value = Integer.valueOf(kcalInput.getText().toString());
			}
			break;
		case R.id.ropejumping_target_activity_radio_time:
			type = 3;
			value = jumpTime;
			break;
		case R.id.ropejumping_target_activity_radio_notarget:
			type = 0;
			break;

		}
		Log.i(TAG, "index:" + type + "  value:" + value);
		// Each put is committed synchronously, so both keys are written before onClick broadcasts
		// the encoded target.
		prefs.edit().putInt("com.spark.myway.skipRope.target.index", type).commit();
		prefs.edit().putInt("com.spark.myway.skipRope.target.value", value).commit();
		return encodeTarget(type, value);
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
	 * Reuses one builder; each call sets the same title and OK button and shows a new dialog.
	 */
	public void showInputError(){
		alertBuilder.setTitle(R.string.profile_error_dialog_inputerror);
		alertBuilder.setNegativeButton(
				getResources().getString(R.string.trip_page1_target_dialog_OK),null);
		alertBuilder.show();
	}
	
	/**
	 * The result when choose jump time。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code 521 is checked, not the request code; a missing extra gives 0,
		// which is then shown through formatDuration.
		if (resultCode == 521) {// 定时运动，选择后返回刷新
			jumpTime = data.getIntExtra("rope_jump_time", 0);
			Log.i(TAG, jumpTime + "");
			timeView.setText(AppUtil.formatDuration(jumpTime));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ropejumping_target_activity_back:
			finish();
			break;
		case R.id.ropejumping_target_activity_refresh:
			// The checked input is validated before any dialog appears, so an invalid entry stops
			// the request; saveTarget validates again, which then passes silently.
			if (!refreshEnabled
					|| (kcalRadio.isChecked() && !validateKcal())
					|| (skipRadio.isChecked() && !validateSkipCount()))
				return;
			showProgress();
			int[] target = saveTarget();
			Intent intent = new Intent();
			intent.setAction("com.spark.myway.skipRope.update_target_action");
			// The extras a0 to a4 carry encodeTarget's array in order: the type, then the value's
			// bytes from low to high.
			intent.putExtra("a0", target[0]);
			intent.putExtra("a1", target[1]);
			intent.putExtra("a2", target[2]);
			intent.putExtra("a3", target[3]);
			intent.putExtra("a4", target[4]);
			sendBroadcast(intent);
			// dismissRunnable runs 1000 ms later; onDestroy removes it if the screen closes first.
			handler.postDelayed(dismissRunnable, 1000);
			break;
		case R.id.ropejumping_target_activity_time:
			Intent intent_time = new Intent(this,
					RopeJumping_target_choose_time_Activity.class);
			// Request code 51; the chosen duration comes back in onActivityResult.
			startActivityForResult(intent_time, 51);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rope_jumping_target_activity);
		// Order matters: initViews loads prefs and finds the views that setListeners and
		// restoreTargetState use.
		initViews();
		setListeners();
		restoreTargetState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		handler.removeCallbacks(dismissRunnable);
		progressDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume from the shared connection flag in AppUtil.
		setRefreshEnabled(AppUtil.skipRopeConnected);
	}
}
