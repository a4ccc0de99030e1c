package com.spark.myway.skipRope;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * {@link RopeJumping_target_Activity#skipNumInput}'s {@link OnEditorActionListener}: on IME Done, empty or
 * out-of-range input (10-350000) shows the input error and restores skipCountTarget; accepted text becomes skipCountTarget
 * (cf. heaband CaloriesEditorActionListener).
 */
class SkipCountEditorActionListener implements OnEditorActionListener {
	final RopeJumping_target_Activity activity;

	SkipCountEditorActionListener(RopeJumping_target_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String text = activity.skipNumInput.getText().toString().trim();
			if (text.isEmpty()) {
				activity.showInputError();
				activity.skipNumInput.setText(activity.skipCountTarget);
				return false;
			}
			int value;
			try {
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
		return false;
	}
}
