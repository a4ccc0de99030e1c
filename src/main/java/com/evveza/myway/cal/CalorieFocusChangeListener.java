/*
 * Keeps calorieEdit and the stored calsrstep1kcal value in step when focus moves. It applies the
 * same empty check, thousands formatting, stats redraw and save that CalorieEditorActionListener
 * applies on Done.
 */
package com.evveza.myway.cal;

import android.view.View;
import android.widget.Toast;

import com.spark.tapcheck.R;

/**
 * Acts whenever calorieEdit lacks focus, whichever view fired and whether it gained or lost focus.
 */
class CalorieFocusChangeListener implements View.OnFocusChangeListener {
	final Cal_TabActivity activity;
	
	CalorieFocusChangeListener(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
			
			if (!activity.calorieEdit.hasFocus()) {
				// Empty input is refilled from calsrstep1kcal, falling back to 3000. Otherwise the
				// text is reformatted, stats are redrawn for dayDate, and the comma-free digits
				// are committed.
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
		}
}
