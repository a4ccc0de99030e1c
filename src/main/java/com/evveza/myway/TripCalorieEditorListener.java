/*
 * Checks the trip calorie goal field when it is confirmed with the keyboard's Done action. An
 * empty value shows a prompt toast and puts back the saved goal, stored under srstep1kcal with a
 * default of 3000 and shown through addThousandsSeparators. A non-empty value is reformatted the
 * same way, the day stats for selectedDate1 are reloaded, and the value is saved through
 * removeCommas.
 */
package com.evveza.myway;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.tapcheck.R;

class TripCalorieEditorListener implements TextView.OnEditorActionListener {

	final TabTripActivity activity;

	TripCalorieEditorListener(TabTripActivity instance) {
		activity = instance;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Other editor actions are ignored and pass through to the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String calorieInput = activity.calGoalInput.getText().toString();
			if (calorieInput.equals("")) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tab_trip_activity_input_calorie), Toast.LENGTH_SHORT).show();
				activity.calGoalInput.setText(activity.addThousandsSeparators(activity.prefs.getString("srstep1kcal", "3000").toString()));
			} else {
				activity.calGoalInput.setText(activity.addThousandsSeparators(activity.calGoalInput.getText().toString()));
				activity.loadDayStats(activity.selectedDate1);
				// Saving through removeCommas keeps the separators out of the stored value; commit
				// writes synchronously.
				activity.prefs.edit().putString("srstep1kcal", activity.removeCommas(activity.calGoalInput.getText().toString())).commit();
			}
		}

		// Returning false lets the default Done handling, such as hiding the keyboard, still run.
		return false;
	}
}
