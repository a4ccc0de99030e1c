/*
 * Checks the profile age field each time it loses focus. A blank field, or an age outside 5 to 99,
 * shows the age-range error dialog and puts back the age saved under "profileuserage", or 20 if
 * none was saved.
 */
package com.evveza.myway.setting;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class AgeFocusListener implements OnFocusChangeListener  {

	final ProfileActivity activity;

	AgeFocusListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Tests the age field's own focus rather than v or hasFocus. Gaining focus is therefore
		// ignored, and only leaving the field runs the check.
		if (!activity.ageEdit.hasFocus()) {
			if (!activity.ageEdit.getText().toString().isEmpty()) {
				int age = Integer.parseInt(activity.ageEdit.getText()
						.toString());
				// Both bounds are inclusive: 5 and 99 are kept, while 4 or 100 trigger the reset.
				if(age < 5 || age > 99)
				{
					activity.showErrorDialog(R.string.profile_error_dialog_age_ranged);
					activity.ageEdit.setText("" + activity.prefs.getInt("profileuserage",20));
				}
			} else {
				activity.showErrorDialog(R.string.profile_error_dialog_age_ranged);
				activity.ageEdit.setText("" + activity.prefs.getInt("profileuserage",20));
			}
		}
	}

}
