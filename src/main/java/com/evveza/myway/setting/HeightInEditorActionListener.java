/*
 * Validates the inches part of the height on the keyboard's Done action. Empty text, or a value
 * outside 0 to 11, shows the inches-range error and restores profileuserheight_2, default 2.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.widget.TextView;

import com.spark.tapcheck.R;

class HeightInEditorActionListener implements TextView.OnEditorActionListener {

    final ProfileActivity activity;

    HeightInEditorActionListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            if (this.activity.heightInchesEdit.getText().toString().isEmpty()) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_in_ranged);
                this.activity.heightInchesEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_2", 2))).toString());
            } else {
                int userHeightIn = Integer.parseInt(this.activity.heightInchesEdit.getText().toString());
                // The range is inclusive 0 to 11, so 12 is rejected and replaced rather than
                // carried into the feet field.
                if (userHeightIn < 0 || userHeightIn > 11) {
                    this.activity.showErrorDialog(R.string.profile_error_dialog_height_in_ranged);
                    this.activity.heightInchesEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_2", 2))).toString());
                }
            }
        }
        // False leaves Done unconsumed for the keyboard's own handling.
        return false;
    }
}
