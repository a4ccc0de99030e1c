/*
 * Applies the same height check as the Done handler whenever the height field loses focus. It
 * restores profileuserheight, default 160, on empty or out-of-range input.
 */
package com.evveza.myway.setting;

import android.view.View;

import com.spark.tapcheck.R;

class HeightFocusListener implements View.OnFocusChangeListener {

    final ProfileActivity activity;

    HeightFocusListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int userHeight;
        // Reads the field's own focus state rather than the hasFocus argument, so the check runs
        // only once focus has left the field.
        if (!this.activity.heightEdit.hasFocus()) {
            if (this.activity.heightEdit.getText().toString().isEmpty()) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_ranged);
                this.activity.heightEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight", 160))).toString());
                // The early return keeps empty text from reaching parseInt below.
                return;
            }
            userHeight = Integer.parseInt(this.activity.heightEdit.getText().toString());
            if (userHeight < 100 || userHeight > 200) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_ranged);
                this.activity.heightEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight", 160))).toString());
            }
        }
    }
}
