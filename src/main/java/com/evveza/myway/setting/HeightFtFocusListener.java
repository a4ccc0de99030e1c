/*
 * Repeats the Done handler's feet check when heightFeetEdit loses focus. It puts back
 * profileuserheight_1, default 5, if the text is empty or not within 3 to 7.
 */
package com.evveza.myway.setting;

import android.view.View;

import com.spark.tapcheck.R;

class HeightFtFocusListener implements View.OnFocusChangeListener {

    final ProfileActivity activity;

    HeightFtFocusListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int userHeightFt;
        // Uses the field's current focus, not the callback argument, so nothing happens while the
        // field is gaining focus.
        if (!this.activity.heightFeetEdit.hasFocus()) {
            if (this.activity.heightFeetEdit.getText().toString().isEmpty()) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_ft_ranged);
                this.activity.heightFeetEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_1", 5))).toString());
                // Empty text is handled here and returns before any parsing.
                return;
            }
            userHeightFt = Integer.parseInt(this.activity.heightFeetEdit.getText().toString());
            if (userHeightFt < 3 || userHeightFt > 7) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_ft_ranged);
                this.activity.heightFeetEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_1", 5))).toString());
            }
        }
    }
}
