/*
 * Runs the 30 to 136 weight check when weightEdit loses focus, sharing the error dialog and the
 * "profileuserweight" fallback of 60 with the Done-key path.
 */
package com.evveza.myway.setting;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class WeightFocusListener implements OnFocusChangeListener {

	final ProfileActivity activity;

	WeightFocusListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Tests the field's own focus, so gaining focus does nothing and leaving the field
		// validates it.
		if (!activity.weightEdit.hasFocus()) {
			if (!activity.weightEdit.getText().toString().isEmpty()) {
				int weight = Integer.parseInt(activity.weightEdit.getText()
						.toString());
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
	}

}
