/*
 * Edits the console's training target: distance, calories, time or none. The chosen kind and
 * values are kept in the "mywaydate" preferences that BM_ConsoleActivity reads on resume. onCreate
 * binds the views, and then loadSettings fills them from the stored values. A radio change records
 * the chosen id and clears valid. Saving runs validateAndStore, which writes the value for that
 * kind, and the kind id is written only when the value was accepted. The time is picked in a
 * separate activity and held in pendingTime until saved.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.spark.myway.skipRope.RopeJumping_target_choose_time_Activity;
import com.spark.tapcheck.R;

public class BM_Console_training_Activity extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private static final String TAG = BM_Console_training_Activity.class
			.getSimpleName();
	RadioGroup targetGroup; // 定义Radion切换控件
	RadioButton distanceRadio, calorieRadio, timeRadio, notTargetRadio;
	EditText distanceEdit, calorieEdit;
	TextView timeView;
	Resources resources;
	/**
	 * Set by validateAndStore and cleared on every radio change; onClick writes the target kind
	 * only when it is true.
	 */
	boolean valid = false; // 判断是否有可用数据进去
	Button backButton, saveButton; // 返回按钮,设置完成按钮
	private SharedPreferences prefs;
	/**
	 * Id of the checked radio button, stored as-is under "csc_rbId"; -1 until loadSettings sets
	 * it.
	 */
	int checkedId = -1;
	/**
	 * Time from loadSettings or the chooser result; written to "csc_time" only on a successful
	 * save with time selected.
	 */
	int pendingTime = 0;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		this.checkedId = checkedId;// 选中的那个按钮
		valid = false;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// The value key is written inside validateAndStore before the kind id here, so a refused
		// value leaves both the stored kind and its old value unchanged.
		case R.id.csc_buthr_save:
			validateAndStore();
			if (valid) {
				prefs.edit().putInt("csc_rbId", checkedId).commit();
				Toast.makeText(this,
						resources.getString(R.string.WGTabHistoryActivity_saved_successfully),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.csc_but_back:
			finish();
			break;

		case R.id.csc_setting_time:
			// The result is recognised in onActivityResult by result code 521, not by this request
			// code 51.
			startActivityForResult(new Intent(
					this,RopeJumping_target_choose_time_Activity.class), 51);
			break;
		}

	}

	/**
	 * Text that is not a whole number in int range is refused. For time, the label only
	 * has to be non-empty; the stored value is pendingTime. "No target" stores nothing but counts
	 * as valid.
	 */
	private void validateAndStore() {

		String stringValue;

		switch (checkedId) {
		case R.id.csc_rb_setZB_distance: // 距离
			stringValue = distanceEdit.getText().toString();
			if (!stringValue.isEmpty()) {
				int i;
				try {
					i = Integer.parseInt(stringValue);
				} catch (NumberFormatException e) {
					valid = false;
					Toast.makeText(this, resources.getString(R.string.hr_setting_empty),
							Toast.LENGTH_SHORT).show();
					// Leaves the switch straight away, so a refused number stores nothing.
					break;
				}
				prefs.edit().putInt("csc_distance", i).commit();
				valid = true;

			} else {
				valid = false;
				Toast.makeText(this, resources.getString(R.string.hr_setting_empty),
						Toast.LENGTH_SHORT).show();
			}
			break;
		
		case R.id.csc_rb_setZB_cal: // 热量
			stringValue = calorieEdit.getText().toString();
			if (!stringValue.isEmpty()) {
				int i;
				try {
					i = Integer.parseInt(stringValue);
				} catch (NumberFormatException e) {
					valid = false;
					Toast.makeText(this, resources.getString(R.string.hr_setting_empty),
							Toast.LENGTH_SHORT).show();
					break;
				}
				prefs.edit().putInt("csc_calories", i).commit();
				valid = true;

			} else {
				Toast.makeText(this, resources.getString(R.string.hr_setting_empty),
						Toast.LENGTH_SHORT).show();
				valid = false;
			}
			break;
		case R.id.csc_rb_setZB_time: // 锻炼时间
			stringValue = timeView.getText().toString();
			if (!stringValue.isEmpty()) {
				prefs.edit().putInt("csc_time", pendingTime).commit();
				valid = true;
			} else {
				Toast.makeText(this, resources.getString(R.string.hr_setting_empty),
						Toast.LENGTH_SHORT).show();
				valid = false;
			}
			break;
		case R.id.csc_rb_setZB_not_target:
			valid = true;
			break;

		}
	}

	private void loadSettings() {
		prefs = this.getSharedPreferences("mywaydate",
				Context.MODE_MULTI_PROCESS);
		// The listener is attached before this runs, so checking the stored button may also clear
		// valid. checkedId is assigned directly so it holds the stored id whether or not the
		// listener fires.
		int type = prefs.getInt("csc_rbId", R.id.csc_rb_setZB_not_target);
		targetGroup.check(type);
		checkedId = type;
		int dis = prefs.getInt("csc_distance", 50);
		int cal = prefs.getInt("csc_calories", 150);
		int time = prefs.getInt("csc_time", 50);
		pendingTime = time;

		distanceEdit.setText("" + dis);
		calorieEdit.setText("" + cal);
		timeView.setText(AppUtil.formatDuration(time));

	}

	/**
	 * Must run before loadSettings, which fills these views and checks the radio group.
	 */
	private void bindViews() {
		distanceEdit = (EditText) findViewById(R.id.csc_setting_distance);
		calorieEdit = (EditText) findViewById(R.id.csc_setting_cal);
		timeView = (TextView) findViewById(R.id.csc_setting_time);
		timeView.setOnClickListener(this);

		distanceRadio = (RadioButton) findViewById(R.id.csc_rb_setZB_distance);
		calorieRadio = (RadioButton) findViewById(R.id.csc_rb_setZB_cal);
		timeRadio = (RadioButton) findViewById(R.id.csc_rb_setZB_time);

		notTargetRadio = (RadioButton) findViewById(R.id.csc_rb_setZB_not_target);

		targetGroup = (RadioGroup) findViewById(R.id.csc_setting_rg);
		targetGroup.setOnCheckedChangeListener(this);

		backButton = (Button) findViewById(R.id.csc_but_back);
		backButton.setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.csc_buthr_save);
		saveButton.setOnClickListener(this);
		resources = getResources();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. On 521 the chosen time comes from the "rope_jump_time"
		// extra, or 0 if absent, and it is shown but not stored until a save validates it.
		if(resultCode ==521){
			pendingTime = data.getIntExtra("rope_jump_time", 0);
			timeView.setText(AppUtil.formatDuration(pendingTime));
			
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android refuses window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bm_console_training_activity);
		bindViews();
		loadSettings();
	}

}
