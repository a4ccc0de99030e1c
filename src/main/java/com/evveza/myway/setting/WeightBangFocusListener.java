/*
 * Applies the 66 to 300 check to weightPoundsEdit when it loses focus. A blank or out-of-range
 * value shows the pound-range error and falls back to "profileuserweight_1", or 132 by default.
 */
package com.evveza.myway.setting;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class WeightBangFocusListener implements OnFocusChangeListener  {

	final ProfileActivity activity;

	WeightBangFocusListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The field's own focus is checked, so only leaving the field validates it.
		if(!activity.weightPoundsEdit.hasFocus()) {
			if (!activity.weightPoundsEdit.getText().toString().isEmpty()) {
				int weight = Integer.parseInt(activity.weightPoundsEdit.getText().toString());
				if(weight < 66 || weight > 300) 
				{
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
	}

}
