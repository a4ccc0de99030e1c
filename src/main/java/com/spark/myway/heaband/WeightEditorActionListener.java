/*
 * When Done is pressed in exEdit, it accepts the text only if it parses as a decimal from 0.1 to
 * 99.9 inclusive. Empty or out-of-range text shows an input error and restores the last accepted
 * exInput.
 */
package com.spark.myway.heaband;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class WeightEditorActionListener implements
		TextView.OnEditorActionListener {
	final Set_goal_Activity activity;
	WeightEditorActionListener(Set_goal_Activity activity){
		this.activity=activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String exEdString=activity.exEdit.getText().toString().trim();
			if (exEdString == null || exEdString.isEmpty()) {
				activity.showInputError();
				activity.exEdit.setText(activity.exInput);
			} else {
				// Text that is not a decimal number is treated as out of range.
				double numm;
				try {
					numm = Double.parseDouble(exEdString);
				} catch (NumberFormatException e) {
					numm = -1;
				}
				// For example, 0.05 and 100 are rejected, while 0.1 and 99.9 are accepted.
				if (numm < 0.1 || numm > 99.9) {
					activity.showInputError();
					activity.exEdit.setText(activity.exInput);
				} else {
					activity.exInput = activity.exEdit.getText().toString();
				}
			}
		}
		// Returning false leaves the Done action unconsumed, so the editor's default handling
		// still runs.
		return false;
	}
}
