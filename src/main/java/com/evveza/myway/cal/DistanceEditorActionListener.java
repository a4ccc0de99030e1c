/*
 * On the keyboard's Done action for the distance field, an empty entry prompts and restores
 * calsrstep1km (8 if none). Otherwise the day's stats are redrawn and the text is saved as typed,
 * without the thousands formatting the calorie field gets.
 */
package com.evveza.myway.cal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.tapcheck.R;

class DistanceEditorActionListener implements TextView.OnEditorActionListener {
	final Cal_TabActivity activity;
	
	DistanceEditorActionListener(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (activity.kmEdit.getText().toString().equals("")) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getResources().getString(R.string.tab_trip_activity_input_distance), Toast.LENGTH_SHORT)
						.show();
				// restore the stored value.
				activity.kmEdit.setText(activity.prefs.getString("calsrstep1km", "8").toString());
			} else {
				// update interface.
				activity.showDayStats(activity.dayDate);
				// store.
				activity.prefs.edit().putString("calsrstep1km", activity.kmEdit.getText().toString()).commit();
			}
			
		}
		// False lets TextView apply its default handling of Done.
		return false;
	}
	
}
