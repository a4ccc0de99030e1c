/*
 * When the keyboard's Done action fires on the calorie field, an empty entry shows a prompt and
 * restores the saved calsrstep1kcal value (3000 if none). A non-empty entry is reformatted with
 * thousands separators, the day's stats are redrawn, and the digits are saved with commas
 * stripped.
 */
package com.evveza.myway.cal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.tapcheck.R;

class CalorieEditorActionListener implements TextView.OnEditorActionListener {
	final Cal_TabActivity activity;
	
	CalorieEditorActionListener(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action is handled. Any other action goes straight to return false.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (activity.calorieEdit.getText().toString().equals("")) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getResources().getString(R.string.tab_trip_activity_input_calorie), Toast.LENGTH_SHORT)
						.show();
				// 重新请求输入要求
				activity.calorieEdit.setText(activity.formatThousands(activity.prefs.getString("calsrstep1kcal", "3000").toString()));
			} else {
				// transfer to thousands format.
				activity.calorieEdit.setText(activity.formatThousands(activity.calorieEdit.getText().toString()));
				
				// update interface.
				activity.showDayStats(activity.dayDate);
				// store.
				activity.prefs.edit().putString("calsrstep1kcal", activity.stripCommas(activity.calorieEdit.getText().toString())).commit();
			}
			
		}
			// Returning false lets TextView apply its own default handling of the action.
			return false;
	}
	

}
