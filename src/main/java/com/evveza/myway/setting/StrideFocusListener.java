/*
 * Applies the 30 to 150 stride check when the stride field loses focus. It uses the same error
 * dialog and the same "profileuserstride" fallback of 80 as the Done-key path.
 */
package com.evveza.myway.setting;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class StrideFocusListener implements OnFocusChangeListener  {

	final ProfileActivity activity;

	StrideFocusListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Tests the field's own focus, so gaining focus is ignored and only leaving the field runs
		// the check.
		if (!activity.strideEdit.hasFocus()) {
			if (!activity.strideEdit.getText().toString().isEmpty()) {
				int stride = Integer.parseInt(activity.strideEdit.getText()
						.toString());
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
	}

}
