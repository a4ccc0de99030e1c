/*
 * Routes each tile of the home screen to a module. The two step-counter tiles go to their main
 * screen only when a product ID is saved, and otherwise to that module's registration screen; the
 * other module tiles open their screen directly. Every route starts the target and then finishes
 * the hub, and the Settings route first sets AppUtil.settingsReturnPage to 0.
 */
package com.evveza.myway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evveza.myway.cal.Tab_CalContentActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.japanese.login.Japan_Cal_Register_Activity;
import com.evveza.myway.japanese.login.Japan_Register_Activity;
import com.evveza.myway.setting.SettingsActivity;
import com.evveza.myway.weight.WGTabContentActivity;
import com.spark.myway.bm.BM_MainActivity;
import com.spark.myway.heaband.Heaband_MainActivity;
import com.spark.myway.hr.HR_MainActivity;
import com.spark.myway.skipRope.SkipRopeMainActivity;
import com.spark.tapcheck.R;

/**
 * The hub: one entry per module's main screen, and Settings. Every module's Home button and Back
 * key starts this screen again, so it closes itself when it opens a module.
 */
public class HomePageActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		findViewById(R.id.home_pedometer).setOnClickListener(this);
		findViewById(R.id.home_calstep).setOnClickListener(this);
		findViewById(R.id.home_heartrate).setOnClickListener(this);
		findViewById(R.id.home_bike).setOnClickListener(this);
		findViewById(R.id.home_weight).setOnClickListener(this);
		findViewById(R.id.home_headband).setOnClickListener(this);
		findViewById(R.id.home_skiprope).setOnClickListener(this);
		findViewById(R.id.home_settings).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each case that reaches startActivity assigns this; the default case returns first, so it
		// is never read unassigned.
		Class<?> target;
		switch (view.getId()) {
		case R.id.home_pedometer:
			// no BT001 product registered yet: its registration screen first (Skip leads on)
			target = registered("com_spark_trip_commondity_id") ? TabContentActivity.class
					: Japan_Register_Activity.class;
			break;
		case R.id.home_calstep:
			// The same check as the pedometer tile, under the calorie product's own preference
			// key.
			target = registered("com_spark_cal_trip_commondity_id") ? Tab_CalContentActivity.class
					: Japan_Cal_Register_Activity.class;
			break;
		case R.id.home_heartrate:
			target = HR_MainActivity.class;
			break;
		case R.id.home_bike:
			target = BM_MainActivity.class;
			break;
		case R.id.home_weight:
			target = WGTabContentActivity.class;
			break;
		case R.id.home_headband:
			target = Heaband_MainActivity.class;
			break;
		case R.id.home_skiprope:
			target = SkipRopeMainActivity.class;
			break;
		case R.id.home_settings:
			// SettingsActivity.returnToLastPage comes back here for 0.
			AppUtil.settingsReturnPage = 0;
			target = SettingsActivity.class;
			break;
		// A view id with no case starts nothing and leaves the hub open.
		default:
			return;
		}
		startActivity(new Intent(this, target));
		finish();
	}

	/**
	 * True for any non-empty saved value. A missing key reads as "" and counts as unregistered, so
	 * with no "com_spark_trip_commondity_id" the pedometer tile opens Japan_Register_Activity.
	 * MODE_MULTI_PROCESS is the mode the other screens pass as the number 4.
	 */
	private boolean registered(String idKey) {
		return !getSharedPreferences("mywaydate", MODE_MULTI_PROCESS).getString(idKey, "").equals("");
	}
}
