/*
 * Validates the feet part of the height, in heightFeetEdit, when the keyboard's Done action fires.
 * Empty text, or a value outside 3 to 7, shows the feet-range error and restores
 * profileuserheight_1, default 5.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.widget.TextView;

import com.spark.tapcheck.R;

class HeightFtEditorActionListener implements TextView.OnEditorActionListener {

    final ProfileActivity activity;

    HeightFtEditorActionListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            if (this.activity.heightFeetEdit.getText().toString().isEmpty()) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_ft_ranged);
                this.activity.heightFeetEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_1", 5))).toString());
            } else {
                int userHeightFt = Integer.parseInt(this.activity.heightFeetEdit.getText().toString());
                // The range is inclusive, so 3 through 7 pass and 8 is rejected and replaced by
                // the stored feet value.
                if (userHeightFt < 3 || userHeightFt > 7) {
                    this.activity.showErrorDialog(R.string.profile_error_dialog_height_ft_ranged);
                    this.activity.heightFeetEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight_1", 5))).toString());
                }
            }
        }
        // False lets the keyboard still act on Done.
        return false;
    }
}
