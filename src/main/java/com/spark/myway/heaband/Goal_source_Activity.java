/*
 * Offers five mutually exclusive goal choices and a back button, all routed through one onClick.
 * Back finishes the screen, and each goal button calls selectGoal with an index from 0 to 4.
 * selectGoal only restyles the buttons: the chosen one gets the "on" background and white text,
 * and the other four get the "off" background and the hb_sleep_tv colour. Nothing here stores or
 * returns the choice, so the highlight lasts only while this screen is alive and starts as the
 * layout defines it.
 */
package com.spark.myway.heaband;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.spark.tapcheck.R;

public class Goal_source_Activity extends Activity implements OnClickListener {
	Button  backButton,stepButton,distanceButton,caloriesButton,exerciseButton;
	 
	Button noTargetButton;
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; a missing
	 * id would return null and fail on the following setOnClickListener.
	 */
	private void bindViews() {
		backButton = (Button)findViewById(R.id.hb_edit_goal_back);
		backButton.setOnClickListener(this);
		stepButton = (Button)findViewById(R.id.hb_edit_goal_step);
		stepButton.setOnClickListener(this);
		distanceButton = (Button)findViewById(R.id.hb_edit_goal_distance);
		distanceButton.setOnClickListener(this);
		caloriesButton = (Button)findViewById(R.id.hb_edit_goal_calories);
		caloriesButton.setOnClickListener(this);
		exerciseButton = (Button)findViewById(R.id.hb_edit_goal_ex);
		exerciseButton.setOnClickListener(this);
		noTargetButton = (Button)findViewById(R.id.hb_edit_goal_noTarget);
		noTargetButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_goal_source_activity);
		bindViews();
	}

	@Override
	public void onClick(View v) {
		// Indexes are step 0, distance 1, calories 2, exercise 3 and no target 4. Using resource
		// ids as case labels requires them to be compile-time constants.
		switch(v.getId()){
		case R.id.hb_edit_goal_back:
			finish();
			break;
		case R.id.hb_edit_goal_step:
			selectGoal(0);
			break;
		case R.id.hb_edit_goal_distance:
			selectGoal(1);
			break;
		case R.id.hb_edit_goal_calories:
			selectGoal(2);
			break;
		case R.id.hb_edit_goal_ex:
			selectGoal(3);
			break;
		case R.id.hb_edit_goal_noTarget:
			selectGoal(4);
			break;
		}
	}
	/**
	 * Each case writes all five buttons, not just the one that changed, so the result does not
	 * depend on the earlier choice. For example, tapping distance after step sets distance on and
	 * step back to off. An index outside 0–4 changes nothing.
	 */
	private void selectGoal(int info) {
		switch (info) {
		case 0:
			stepButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_on);
			// getColor turns the colour resource into an ARGB int, which setTextColor expects;
			// passing the resource id itself would be read as a raw colour value.
			stepButton.setTextColor(getResources().getColor(R.color.white));
			distanceButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			distanceButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			caloriesButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			caloriesButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			exerciseButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			exerciseButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			noTargetButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			noTargetButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			break;
		case 1:
			stepButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			stepButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			distanceButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_on);
			distanceButton.setTextColor(getResources().getColor(R.color.white));
			caloriesButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			caloriesButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			exerciseButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			exerciseButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			noTargetButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			noTargetButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));

			break;
		case 2:
			stepButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			stepButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			distanceButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			distanceButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			caloriesButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_on);
			caloriesButton.setTextColor(getResources().getColor(R.color.white));
			exerciseButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			exerciseButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			noTargetButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			noTargetButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			break;
		case 3:
			stepButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			stepButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			distanceButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			distanceButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			caloriesButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			caloriesButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			exerciseButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_on);
			exerciseButton.setTextColor(getResources().getColor(R.color.white));
			noTargetButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			noTargetButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
		
			break;
		// No target is highlighted like any goal, so it is a fifth exclusive option rather than a
		// state with every button off.
		case 4:
			stepButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			stepButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			distanceButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			distanceButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			caloriesButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			caloriesButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			exerciseButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_off);
			exerciseButton.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			noTargetButton.setBackgroundResource(R.drawable.hb_edit_goal_bg_on);
			noTargetButton.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
}
