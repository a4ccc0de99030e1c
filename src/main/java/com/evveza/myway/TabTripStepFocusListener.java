/*
 * Validates and saves the step goal when its field loses focus, using the same rules as
 * TabTripStepEditorListener. The value is shown with thousands separators and stored under
 * srstep1steps without commas; an empty field is refilled from the saved value, or "10000" if none
 * is saved.
 */
package com.evveza.myway;

import android.view.View;
import android.widget.Toast;

import com.spark.tapcheck.R;

class TabTripStepFocusListener implements android.view.View.OnFocusChangeListener {
    final TabTripActivity activity;

    TabTripStepFocusListener(TabTripActivity tabtripactivity) {
        activity = tabtripactivity;

    }

    public void onFocusChange(View view, boolean flag) {
        // On focus loss the field is validated, formatted and saved; a field left empty is never
        // saved.
        if (!activity.stepGoalInput.hasFocus()) {
            if (activity.stepGoalInput.getText().toString().equals("")) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tab_trip_activity_input_step), 0).show();
                activity.stepGoalInput.setText(activity.addThousandsSeparators(activity.prefs.getString("srstep1steps", "10000").toString()));
            } else {
                //stepGoalInput edit out onfocus need add ","
                activity.stepGoalInput.setText(activity.addThousandsSeparators(activity.stepGoalInput.getText().toString()));
                activity.loadDayStats(activity.selectedDate1);
                activity.prefs.edit().putString("srstep1steps", activity.removeCommas(activity.stepGoalInput.getText().toString())).commit();
            }
        } else if (activity.stepGoalInput.hasFocus()) {
            // On focus gain the current text is written back unchanged, so any commas added
            // earlier stay visible while editing.
            activity.stepGoalInput.setText(activity.stepGoalInput.getText().toString());
        }
    }
}
