/*
 * Checks the stride field when the keyboard's Done action fires. A blank value, or one outside 30
 * to 150, shows the stride-range error and restores the value saved under "profileuserstride", or
 * 80 if none was saved.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class StrideEditorListener implements OnEditorActionListener  {

	final ProfileActivity activity;

	StrideEditorListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other IME actions are ignored, and Done with a valid value leaves the text as typed.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (!activity.strideEdit.getText().toString().isEmpty() ) {
				int stride = Integer.parseInt(activity.strideEdit.getText()
						.toString());
				// Bounds are inclusive: 30 and 150 pass, while 29 or 151 trigger the reset.
				if (stride < 30 || stride > 150) {
					activity.showErrorDialog(R.string.profile_error_dialog_stride_ranged);
					activity.strideEdit.setText(""
							+ activity.prefs.getInt("profileuserstride", 80));
				}
			} else {

				activity.showErrorDialog(R.string.profile_error_dialog_stride_ranged);
				activity.strideEdit.setText(""
						+ activity.prefs.getInt("profileuserstride", 80));
			}
		}
		// Returning false leaves the action unconsumed, so the default Done handling still runs.
		return false;
	}
}
