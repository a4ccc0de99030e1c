/*
 * Checks weightPoundsEdit when Done is pressed; the accepted range is 66 to 300 inclusive. Blank
 * or out-of-range text shows the pound-range error and restores the value under
 * "profileuserweight_1", or 132 by default.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class WeightBangEditorListener implements OnEditorActionListener  {

	final ProfileActivity activity;

	WeightBangEditorListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (!activity.weightPoundsEdit.getText().toString().isEmpty() ) {
				int weight = Integer.parseInt(activity.weightPoundsEdit.getText()
						.toString());
				// For example, 65 or 301 resets the field, while 66 and 300 are kept.
				if (weight < 66 || weight > 300) {
					
					activity.showErrorDialog(R.string.profile_error_dialog_weight_bang_ranged);
					activity.weightPoundsEdit.setText(""
							+ activity.prefs.getInt("profileuserweight_1", 132));
				}
			} else {

				activity.showErrorDialog(R.string.profile_error_dialog_weight_bang_ranged);
				activity.weightPoundsEdit.setText(""
						+ activity.prefs.getInt("profileuserweight_1", 132));
			}
		}
		// Returning false lets the default Done handling run as well.
		return false;
	}
}
