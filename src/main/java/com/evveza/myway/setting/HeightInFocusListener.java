/*
 * When heightInchesEdit loses focus, runs the same inches check as the Done handler. It restores
 * profileuserheight_2, default 2, on empty or out-of-range text.
 */
package com.evveza.myway.setting;

import android.view.View;

import com.spark.tapcheck.R;

class HeightInFocusListener implements View.OnFocusChangeListener {

    final ProfileActivity activity;

    HeightInFocusListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int userHeightIn;
        // Acts only after the field has lost focus, judged from the field itself rather than the
        // hasFocus argument.
        if (!this.activity.heightInchesEdit.hasFocus()) {
            if (this.activity.heightInchesEdit.getText().toString().isEmpty()) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_in_ranged);
                this.activity.heightInchesEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_2", 2))).toString());
                // Returns early so empty text never reaches parseInt.
                return;
            }
            userHeightIn = Integer.parseInt(this.activity.heightInchesEdit.getText().toString());
            if (userHeightIn < 0 || userHeightIn > 11) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_in_ranged);
                this.activity.heightInchesEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_2", 2))).toString());
            }
        }
    }
}
