package com.evveza.myway;

import android.view.View;
import android.widget.Toast;

import com.spark.tapcheck.R;

/**
 * Checks the distance goal field each time it loses focus. An empty field shows a toast and is
 * refilled from the saved srstep1km value, with "8" when none is saved. A non-empty value reloads
 * the day stats and is saved under srstep1km.
 */
class TabTripDistanceFocusListener implements android.view.View.OnFocusChangeListener {
    final TabTripActivity activity;

    TabTripDistanceFocusListener(TabTripActivity tabtripactivity) {
        activity = tabtripactivity;
    }

    public void onFocusChange(View view, boolean flag) {
        if (!activity.kmGoalInput.hasFocus())
            if (activity.kmGoalInput.getText().toString().equals("")) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tab_trip_activity_input_distance), 0).show();
                activity.kmGoalInput.setText(activity.prefs.getString("srstep1km", "8").toString());
            } else {
                activity.loadDayStats(activity.selectedDate1);
                activity.prefs.edit().putString("srstep1km", activity.kmGoalInput.getText().toString()).commit();
            }
    }
}
