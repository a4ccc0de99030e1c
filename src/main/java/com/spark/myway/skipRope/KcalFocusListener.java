package com.spark.myway.skipRope;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * {@link RopeJumping_target_Activity#kcalInput}'s {@link OnFocusChangeListener}: validates when the field
 * loses focus, with the same rule and restore as KcalEditorActionListener (cf. heaband
 * CaloriesFocusListener).
 */
class KcalFocusListener implements OnFocusChangeListener {
	final RopeJumping_target_Activity activity;

	KcalFocusListener(RopeJumping_target_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!activity.kcalInput.hasFocus()) {
			String text = activity.kcalInput.getText().toString().trim();
			if (text.isEmpty()) {
				activity.showInputError();
				activity.kcalInput.setText(activity.kcalTarget);
				return;
			}
			int value;
			try {
				value = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				value = 0;
			}
			if (value >= 1 && value <= 65535) {
				activity.kcalTarget = text;
			} else {
				activity.showInputError();
				activity.kcalInput.setText(activity.kcalTarget);
			}
		}
	}
}
