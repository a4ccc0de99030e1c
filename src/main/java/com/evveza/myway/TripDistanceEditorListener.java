/*
 * Checks the trip distance goal field on the keyboard's Done action. An empty entry shows a prompt
 * toast and restores the saved srstep1km value, default 8. Otherwise the day stats for
 * selectedDate1 are reloaded and the entered text is saved unchanged.
 */
package com.evveza.myway;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.tapcheck.R;

class TripDistanceEditorListener implements TextView.OnEditorActionListener {

	final TabTripActivity activity;

	TripDistanceEditorListener(TabTripActivity instance) {
		activity = instance;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String distanceInput = activity.kmGoalInput.getText().toString();
			if (distanceInput.equals("")) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tab_trip_activity_input_distance), Toast.LENGTH_SHORT).show();
				// Unlike the calorie goal, the distance is shown and stored without thousands
				// separators.
				activity.kmGoalInput.setText(activity.prefs.getString("srstep1km", "8").toString());
			} else {
				activity.loadDayStats(activity.selectedDate1);
				activity.prefs.edit().putString("srstep1km", activity.kmGoalInput.getText().toString()).commit();
			}

		}

		// Returning false keeps the default Done handling.
		return false;
	}
}
