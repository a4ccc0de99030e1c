/*
 * Checks the stride-in-inches field when Done is pressed; the value must be 12 to 60 inclusive.
 * Blank or out-of-range text shows the inch-range error and is replaced by the value under
 * "profileuserstride_1", or 31 if none was saved.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class StrideInEditorListener implements OnEditorActionListener  {

	final ProfileActivity activity;

	StrideInEditorListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (!activity.strideInchesEdit.getText().toString().isEmpty() ) {
				int stride = Integer.parseInt(activity.strideInchesEdit.getText()
						.toString());
				// For example, 11 or 61 resets the field, while 12 and 60 are kept.
				if (stride < 12 || stride > 60) {
					
					activity.showErrorDialog(R.string.profile_error_dialog_stride_in_ranged);
					activity.strideInchesEdit.setText(""
							+ activity.prefs.getInt("profileuserstride_1", 31));
				}
			} else {

				activity.showErrorDialog(R.string.profile_error_dialog_stride_in_ranged);
				activity.strideInchesEdit.setText(""
						+ activity.prefs.getInt("profileuserstride_1", 31));
			}
		}
		// Not consuming the action keeps the default Done behaviour.
		return false;
	}
}
