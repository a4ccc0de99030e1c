/*
 * Runs the 12 to 60 inch stride check when strideInchesEdit loses focus, with the same error text
 * and the same "profileuserstride_1" fallback of 31 as the Done-key path.
 */
package com.evveza.myway.setting;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
class StrideInFocusListener implements OnFocusChangeListener  {

	final ProfileActivity activity;

	StrideInFocusListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only leaving the field triggers the check, because the field's own focus is tested and
		// not the callback argument.
		if(!activity.strideInchesEdit.hasFocus()) {
			if (!activity.strideInchesEdit.getText().toString().isEmpty() ) {
				int stride = Integer.parseInt(activity.strideInchesEdit.getText().toString());
				if(stride < 12 || stride > 60) 
				{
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
	}

}
