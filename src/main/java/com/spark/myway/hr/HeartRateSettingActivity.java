/*
 * Lets the user pick how six heart-rate zone limits are set (from an age, from a maximum heart
 * rate, or typed by hand) and stores them in the "mywaydate" shared preferences. onCreate binds
 * the views, restores the last chosen mode from key "rbId" and fills every field through
 * loadZones. Selecting a radio button records its id in checkedId and clears rangeApplied.
 * Pressing save runs applyZoneChoice, which checks the fields of the chosen mode, builds a
 * six-value list highest first and passes it to saveZones; only when that sets rangeApplied does
 * onClick store the mode id and show the saved message.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

import java.util.ArrayList;

public class HeartRateSettingActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = HeartRateSettingActivity.class.getSimpleName();
	Button toHrButton, saveButton;
	RadioGroup zoneModeGroup;
	RadioButton ageRadio, maxHrRadio, manualRadio;
	EditText ageEdit, maxHrEdit, redZoneEdit, anaerobicZoneEdit,
			aerobicZoneEdit, fatBurnZoneEdit, easyZoneEdit, easyZoneMinEdit;
	Resources resources;
	
	private SharedPreferences prefs;

	int zoneIndex = 0;
	/**
	 * Radio id of the active mode; the -1 start is replaced in onCreate by the stored id or the
	 * age button's id.
	 */
	int checkedId = -1;
	/**
	 * Set by applyZoneChoice and read by onClick right after it, to decide whether the mode is
	 * stored and success is shown.
	 */
	boolean rangeApplied = false;

	/**
	 * Cache of the stored limits; the starting values 0 to 5 are overwritten by loadZones during
	 * onCreate.
	 */
	int zoneLimit0 = 0; // red
	int zoneLimit1 = 1; // anaerobic
	int zoneLimit2 = 2; // aerobic
	int zoneLimit3 = 3; // fatburn
	int zoneLimit4 = 4; // easy
	int zoneLimit5 = 5; // easy min

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.heart_rate_setting_activity);
        ActivityRegistry.getInstance().addActivity(this);
		bindViews();
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// read the last zone calc choice, default to age
		checkedId = prefs.getInt("rbId", R.id.hr_rb_setZB_age);
		// bindViews must run first so the group exists; if this changes the selection,
		// onCheckedChanged runs and stores the same id.
		zoneModeGroup.check(checkedId);
		// Runs after the mode is restored, so the fields show the stored limits, or 180, 150, 120,
		// 90, 60, 30, age 20 and maximum 200 when nothing is stored yet.
		loadZones();
	}

	private void bindViews() {
		resources = this.getResources();
		toHrButton = (Button) findViewById(R.id.but_hrsetting_toHR);
		toHrButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.hr_buthr_tosetting);
		saveButton.setOnClickListener(this);
		zoneModeGroup = (RadioGroup) findViewById(R.id.hr_setting_rg);
		zoneModeGroup.setOnCheckedChangeListener(this);
		ageRadio = (RadioButton) findViewById(R.id.hr_rb_setZB_age);
		maxHrRadio = (RadioButton) findViewById(R.id.hr_rb_setZB_mhr);
		manualRadio = (RadioButton) findViewById(R.id.hr_rb_setZB_manually);
		redZoneEdit = (EditText) findViewById(R.id.hr_settingzone_RedM);
		anaerobicZoneEdit = (EditText) findViewById(R.id.hr_settingzone_AnaM);
		aerobicZoneEdit = (EditText) findViewById(R.id.hr_settingzone_AerM);
		fatBurnZoneEdit = (EditText) findViewById(R.id.hr_settingzone_FBM);
		easyZoneEdit = (EditText) findViewById(R.id.hr_settingzone_EM);
		easyZoneMinEdit = (EditText) findViewById(R.id.hr_settingzone_Emin);
		ageEdit = (EditText) findViewById(R.id.hr_setting_age);
		maxHrEdit = (EditText) findViewById(R.id.hr_setting_MHR);
	}

	/**
	 * The list must hold six Integers, highest first: red, anaerobic, aerobic, fat burn, easy,
	 * easy minimum. Outside manual mode, the age and maximum fields are parsed as well when filled.
	 * An empty field is skipped; parseInt throws NumberFormatException if a filled one is not a number.
	 */
	private void saveZones(boolean manual, ArrayList list) {
		// Both branches write the same six keys, hrrange_0 to hrrange_5, in list order; the
		// automatic modes also keep the typed age and maximum. Each key goes through its own
		// editor and commit, so the writes land one after another.
		if (manual) {
			prefs.edit().putInt("hrrange_0", (Integer) list.get(0)).commit();
			prefs.edit().putInt("hrrange_1", (Integer) list.get(1)).commit();
			prefs.edit().putInt("hrrange_2", (Integer) list.get(2)).commit();
			prefs.edit().putInt("hrrange_3", (Integer) list.get(3)).commit();
			prefs.edit().putInt("hrrange_4", (Integer) list.get(4)).commit();
			prefs.edit().putInt("hrrange_5", (Integer) list.get(5)).commit();
		} else {
			String ageText = ageEdit.getText().toString();
			if (!ageText.isEmpty()) {
				prefs.edit()
						.putInt("hrrangeage",
								Integer.parseInt(ageText))
						.commit();
			}
			String maxText = maxHrEdit.getText().toString();
			if (!maxText.isEmpty()) {
				prefs.edit()
						.putInt("hrrangemax",
								Integer.parseInt(maxText))
						.commit();
			}
			prefs.edit().putInt("hrrange_0", (Integer) list.get(0)).commit();
			prefs.edit().putInt("hrrange_1", (Integer) list.get(1)).commit();
			prefs.edit().putInt("hrrange_2", (Integer) list.get(2)).commit();
			prefs.edit().putInt("hrrange_3", (Integer) list.get(3)).commit();
			prefs.edit().putInt("hrrange_4", (Integer) list.get(4)).commit();
			prefs.edit().putInt("hrrange_5", (Integer) list.get(5)).commit();
		}
	}

	/**
	 * Copies the six stored limits into the zoneLimit fields and the edit fields, plus the stored
	 * age and maximum; it ignores the chosen mode, so every field is filled whichever mode is
	 * selected.
	 */
	private void loadZones() {
		zoneLimit0 = prefs.getInt("hrrange_0", 180);
		zoneLimit1 = prefs.getInt("hrrange_1", 150);
		zoneLimit2 = prefs.getInt("hrrange_2", 120);
		zoneLimit3 = prefs.getInt("hrrange_3", 90);
		zoneLimit4 = prefs.getInt("hrrange_4", 60);
		zoneLimit5 = prefs.getInt("hrrange_5", 30);
		redZoneEdit.setText(zoneLimit0 + "");
		anaerobicZoneEdit.setText(zoneLimit1 + "");
		aerobicZoneEdit.setText(zoneLimit2 + "");
		fatBurnZoneEdit.setText(zoneLimit3 + "");
		easyZoneEdit.setText(zoneLimit4 + "");
		easyZoneMinEdit.setText(zoneLimit5 + "");
		ageEdit.setText(prefs.getInt("hrrangeage", 20) + "");
		maxHrEdit.setText(prefs.getInt("hrrangemax", 200) + "");
	}

	/**
	 * Acts on checkedId rather than asking the group; rangeApplied becomes true only in branches
	 * that call saveZones, and an empty age or maximum field shows a message but leaves
	 * rangeApplied as it was.
	 */
	private void applyZoneChoice() {
		String age;
		int ageValue, mhrValue;
		String mhr;

		switch (checkedId) {
		// Maximum is 220 minus age, and each lower limit is a percentage of it, truncated by integer
		// division. Age 40 gives 180, 162, 144, 126, 108, 90. Age 33 gives 187, then 168 from 168.3.
		case R.id.hr_rb_setZB_age:
			age = ageEdit.getText().toString();
			if (!age.isEmpty()) {
				ageValue = Integer.parseInt(age);
				// Age 0 to 100 inclusive is accepted, giving a maximum from 220 down to 120.
				if (ageValue >= 0 && ageValue <= 100) {
					prefs.edit()
							.putInt("hrrangeage",
									Integer.parseInt(ageEdit.getText()
											.toString())).commit();
					// Order must stay highest first because saveZones writes index 0 to hrrange_0,
					// the red limit.
					ArrayList list = new ArrayList();
					list.add(220 - ageValue);
					list.add((220 - ageValue) * 90 / 100);
					list.add((220 - ageValue) * 80 / 100);
					list.add((220 - ageValue) * 70 / 100);
					list.add((220 - ageValue) * 60 / 100);
					list.add((220 - ageValue) * 50 / 100);
					saveZones(false, list);
					rangeApplied = true;
				} else {
					Toast.makeText(getApplicationContext(),
                            resources.getString(R.string.hr_setting_age_range),
							Toast.LENGTH_SHORT).show();
					// Resets to 20, the same default loadZones shows.
					ageEdit.setText("20");
					rangeApplied = false;
				}
			} else {
				Toast.makeText(getApplicationContext(),
                        resources.getString(R.string.hr_setting_age_range),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.hr_rb_setZB_manually:
			String low = easyZoneMinEdit.getText().toString();
			String lowEasy = easyZoneEdit.getText().toString();
			String lowFatburn = fatBurnZoneEdit.getText().toString();
			String lowAerobic = aerobicZoneEdit.getText().toString();
			String lowAnaerobic = anaerobicZoneEdit.getText().toString();
			String lowRed = redZoneEdit.getText().toString();
			// Any empty field stops the save with a message before anything is parsed.
			if (low.isEmpty() || lowEasy.isEmpty() || lowFatburn.isEmpty()
					|| lowAerobic.isEmpty() || lowAnaerobic.isEmpty()
					|| lowRed.isEmpty()) {
				Toast.makeText(getApplicationContext(),
                        resources.getString(R.string.hr_setting_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				int iLow = Integer.parseInt(low);
				int iLowEasy = Integer.parseInt(lowEasy);
				int iLowFatburn = Integer.parseInt(lowFatburn);
				int iLowAerobic = Integer.parseInt(lowAerobic);
				int iLowAnaerobic = Integer.parseInt(lowAnaerobic);
				int iLowRed = Integer.parseInt(lowRed);

				// A negative minimum is rejected first; otherwise the values must rise strictly
				// from easy minimum to red, so 30, 60, 90, 120, 150, 180 passes while 30, 60, 60,
				// 120, 150, 180 fails and clears rangeApplied.
				if (iLow < 0) {
					Toast.makeText(getApplicationContext(),
                            resources.getString(R.string.hr_setting_min_range),
							Toast.LENGTH_SHORT).show();
					rangeApplied = false;
				} else if (iLow < iLowEasy && iLowEasy < iLowFatburn
						&& iLowFatburn < iLowAerobic
						&& iLowAerobic < iLowAnaerobic
						&& iLowAnaerobic < iLowRed) {
					rangeApplied = true;
					// The fields are read lowest first but the list is built highest first, as
					// saveZones expects.
					ArrayList list = new ArrayList();
					list.add(iLowRed);
					list.add(iLowAnaerobic);
					list.add(iLowAerobic);
					list.add(iLowFatburn);
					list.add(iLowEasy);
					list.add(iLow);
					saveZones(true, list);
				} else {
					rangeApplied = false;
				}
			}
			break;
		case R.id.hr_rb_setZB_mhr:
			mhr = maxHrEdit.getText().toString();
			if (!mhr.isEmpty()) {
				mhrValue = Integer.parseInt(mhr);
				// Values 0 to 240 inclusive are accepted, with the same percentages as the age mode.
				// 200 gives 200, 180, 160, 140, 120, 100.
				if (mhrValue >= 0 && mhrValue <= 240) {
					prefs.edit()
							.putInt("hrrangemax",
									Integer.parseInt(maxHrEdit.getText()
											.toString())).commit();
					ArrayList list = new ArrayList();
					list.add(mhrValue);
					list.add(mhrValue * 90 / 100);
					list.add(mhrValue * 80 / 100);
					list.add(mhrValue * 70 / 100);
					list.add(mhrValue * 60 / 100);
					list.add(mhrValue * 50 / 100);
					saveZones(false, list);
					rangeApplied = true;
				} else {
					Toast.makeText(getApplicationContext(),
                            resources.getString(R.string.hr_setting_max_range),
							Toast.LENGTH_SHORT).show();
					// Resets to 200, the same default loadZones shows.
					maxHrEdit.setText("200");
					rangeApplied = false;
				}
			} else {
				Toast.makeText(getApplicationContext(),
                        resources.getString(R.string.hr_setting_max_range),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * The parameter hides the field, hence this.checkedId. Clearing the flag keeps a true from an
	 * earlier save out of the next one, since the empty-field branches of applyZoneChoice do not
	 * touch it.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		this.checkedId = checkedId;
		rangeApplied = false;
	}

	/**
	 * The save button validates and stores; the other button only closes the screen, so field
	 * edits not yet saved are dropped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hr_buthr_tosetting:
			applyZoneChoice();
			if (rangeApplied) {
			    // The mode id is stored only after a successful save, so onCreate later restores a
			    // mode whose limits were written.
			    prefs.edit().putInt("rbId", checkedId).commit();
			    Toast.makeText(this,
                        resources.getString(R.string.WGTabHistoryActivity_saved_successfully),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.but_hrsetting_toHR:
		    finish();
			break;
		}
	}
	
}
