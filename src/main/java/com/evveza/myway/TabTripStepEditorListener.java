package com.evveza.myway;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.tapcheck.R;

/**
 * Handles the editor action on the step goal field. Only action id 6 is handled. An empty field
 * shows a toast and is refilled from the saved srstep1steps value, with "10000" when none is
 * saved. Otherwise the text gets thousands separators, the day stats reload and the value is saved
 * with commas removed.
 */
class TabTripStepEditorListener implements android.widget.TextView.OnEditorActionListener {
    final TabTripActivity activity;

    TabTripStepEditorListener(TabTripActivity tabtripactivity) {
        activity = tabtripactivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Any other action id falls straight through to return false.
        if (i == 6)
            if (activity.stepGoalInput.getText().toString().equals("")) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tab_trip_activity_input_step), 0).show();
                activity.stepGoalInput.setText(activity.addThousandsSeparators(activity.prefs.getString("srstep1steps", "10000").toString()));
            } else {
                activity.stepGoalInput.setText(activity.addThousandsSeparators(activity.stepGoalInput.getText().toString()));
                activity.loadDayStats(activity.selectedDate1);
                activity.prefs.edit().putString("srstep1steps", activity.removeCommas(activity.stepGoalInput.getText().toString())).commit();
            }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
