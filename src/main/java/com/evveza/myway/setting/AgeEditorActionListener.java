/*
 * Checks ProfileActivity's age field when the keyboard's Done action fires. Empty text, or a value
 * outside 5 to 99, shows the age-range error dialog and puts back the age stored under
 * profileuserage, or 20 if none is stored.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.widget.TextView;

import com.spark.tapcheck.R;

class AgeEditorActionListener implements TextView.OnEditorActionListener {

    final ProfileActivity activity;

    AgeEditorActionListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            if (this.activity.ageEdit.getText().toString().isEmpty()) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_age_ranged);
                this.activity.ageEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserage", 20))).toString());
            } else {
                int userAge = Integer.parseInt(this.activity.ageEdit.getText().toString());
                // Both bounds are inclusive, so 5 and 99 pass while 4 or 100 are rejected and
                // replaced by the stored age.
                if (userAge < 5 || userAge > 99) {
                    this.activity.showErrorDialog(R.string.profile_error_dialog_age_ranged);
                    this.activity.ageEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserage", 20))).toString());
                }
            }
        }
        // Returning false leaves the action unconsumed, so the keyboard still handles Done itself.
        return false;
    }
}
