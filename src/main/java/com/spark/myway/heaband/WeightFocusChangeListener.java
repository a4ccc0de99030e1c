/*
 * Applies the same 0.1 to 99.9 check to exEdit when it loses focus. Empty, unparsable or
 * out-of-range text restores exInput and shows an input error.
 */
package com.spark.myway.heaband;

import android.view.View;

class WeightFocusChangeListener implements View.OnFocusChangeListener {

	final Set_goal_Activity activity;
	WeightFocusChangeListener(Set_goal_Activity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!activity.exEdit.hasFocus()) {
			String exEdString=activity.exEdit.getText().toString().trim();
			if (exEdString == null || exEdString.isEmpty()) {
				activity.showInputError();
				activity.exEdit.setText(activity.exInput);
			} else {
				double numm;
				try {
					numm = Double.parseDouble(exEdString);
				} catch (NumberFormatException e) {
					activity.showInputError();
					activity.exEdit.setText(activity.exInput);
					// Stops here after the error, so the range check never runs without a parsed
					// number.
					return;
				}
				if (numm < 0.1 || numm > 99.9) {
					activity.showInputError();
					activity.exEdit.setText(activity.exInput);
				} else {
					// Stores the untrimmed text, not the trimmed string that was checked.
					activity.exInput = activity.exEdit.getText().toString();
				}
			}
		}
	}
}
