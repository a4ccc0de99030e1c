/*
 * Applies the same check as the calorie editor listener, but on focus changes. An empty calorie
 * field gets a prompt toast and the saved srstep1kcal value, default 3000, with separators. A
 * non-empty one is reformatted, the day stats for selectedDate1 are reloaded and the value without
 * commas is saved.
 */
package com.evveza.myway;

import android.view.View;
import android.widget.Toast;

import com.spark.tapcheck.R;

/**
 * Reacts only while the calorie field lacks focus.
 */
class TripCalorieFocusListener implements View.OnFocusChangeListener {

	final TabTripActivity activity;

	TripCalorieFocusListener(TabTripActivity instance) {
		activity = instance;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus is read from calGoalInput itself rather than from the hasFocus argument, so the
		// check runs only once that field has lost focus.
		if (!activity.calGoalInput.hasFocus()) {
			String calorieInput = activity.calGoalInput.getText().toString();
			if (calorieInput.equals("")) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tab_trip_activity_input_calorie), Toast.LENGTH_SHORT).show();
				activity.calGoalInput.setText(activity.addThousandsSeparators(activity.prefs.getString("srstep1kcal", "3000").toString()));
			} else {
				activity.calGoalInput.setText(activity.addThousandsSeparators(activity.calGoalInput.getText().toString()));
				activity.loadDayStats(activity.selectedDate1);
				// The stored value is the field text without commas, written synchronously by
				// commit.
				activity.prefs.edit().putString("srstep1kcal", activity.removeCommas(activity.calGoalInput.getText().toString())).commit();
			}
		}
	}
}
