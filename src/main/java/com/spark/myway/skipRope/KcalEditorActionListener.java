package com.spark.myway.skipRope;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * {@link RopeJumping_target_Activity#kcalInput}'s {@link OnEditorActionListener}: on IME Done, empty or
 * out-of-range input (1-65535) shows the input error and restores kcalTarget; accepted text becomes kcalTarget
 * (cf. heaband CaloriesEditorActionListener).
 */
class KcalEditorActionListener implements OnEditorActionListener {
	final RopeJumping_target_Activity activity;

	KcalEditorActionListener(RopeJumping_target_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String text = activity.kcalInput.getText().toString().trim();
			if (text.isEmpty()) {
				activity.showInputError();
				activity.kcalInput.setText(activity.kcalTarget);
				return false;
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
		return false;
	}
}
