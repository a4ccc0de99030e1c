/*
 * Validates the skip-count field when it is left, with the same 10-350000 range and restore as
 * SkipCountEditorActionListener. Accepted text is stored in skipCountTarget; anything else shows
 * the error and restores the previous target.
 */
package com.spark.myway.skipRope;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * {@link RopeJumping_target_Activity#skipNumInput}'s {@link OnFocusChangeListener}: validates when the field
 * loses focus, with the same rule and restore as SkipCountEditorActionListener (cf. heaband
 * CaloriesFocusListener).
 */
class SkipCountFocusListener implements OnFocusChangeListener {
	final RopeJumping_target_Activity activity;

	SkipCountFocusListener(RopeJumping_target_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Tests the field itself rather than the hasFocus argument, so nothing is checked while
		// skipNumInput holds focus.
		if (!activity.skipNumInput.hasFocus()) {
			String text = activity.skipNumInput.getText().toString().trim();
			if (text.isEmpty()) {
				activity.showInputError();
				activity.skipNumInput.setText(activity.skipCountTarget);
				return;
			}
			int value;
			try {
				// Text that doesn't parse, such as "9999999999" which exceeds int, becomes 0 and
				// fails the range check.
				value = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				value = 0;
			}
			if (value >= 10 && value <= 350000) {
				activity.skipCountTarget = text;
			} else {
				activity.showInputError();
				activity.skipNumInput.setText(activity.skipCountTarget);
			}
		}
	}
}
