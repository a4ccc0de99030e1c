/*
 * Checks weightEdit when Done is pressed; the accepted range is 30 to 136 inclusive. Blank or
 * out-of-range text shows the weight-range error and restores "profileuserweight", or 60 when
 * nothing was saved.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class WeightEditorListener implements OnEditorActionListener {

	final ProfileActivity activity;

	WeightEditorListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (!activity.weightEdit.getText().toString().isEmpty()) {
				int weight = Integer.parseInt(activity.weightEdit.getText()
						.toString());
				// For example, 29 or 137 resets the field, while 30 and 136 are kept.
				if (weight < 30 || weight > 136) {
					activity.showErrorDialog(R.string.profile_error_dialog_weight_ranged);
					activity.weightEdit.setText(""
							+ activity.prefs.getInt("profileuserweight", 60));
				}
			} else {
				activity.showErrorDialog(R.string.profile_error_dialog_weight_ranged);
				activity.weightEdit.setText(""
						+ activity.prefs.getInt("profileuserweight", 60));
			}
		}
		// The action is left unconsumed so the default Done handling still runs.
		return false;
	}

}
