/*
 * Validates ProfileActivity's height field on the keyboard's Done action. Empty text, or a value
 * outside 100 to 200, shows the height-range error dialog and refills the field from
 * profileuserheight, with 160 as the default.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.widget.TextView;

import com.spark.tapcheck.R;

class HeightEditorActionListener implements TextView.OnEditorActionListener {

    final ProfileActivity activity;

    HeightEditorActionListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int userHeight;
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            if (this.activity.heightEdit.getText().toString().isEmpty()) {
                this.activity.showErrorDialog(R.string.profile_error_dialog_height_ranged);
                this.activity.heightEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight", 160))).toString());
            } else {
                userHeight = Integer.parseInt(this.activity.heightEdit.getText().toString());
                // The range is inclusive, so 100 and 200 are accepted while 99 or 201 bring back
                // the stored height.
                if (userHeight < 100 || userHeight > 200) {
                    this.activity.showErrorDialog(R.string.profile_error_dialog_height_ranged);
                    this.activity.heightEdit.setText(new StringBuilder(String.valueOf(this.activity.prefs.getInt("profileuserheight", 160))).toString());
                }
            }
        }
        // False keeps the editor action unconsumed, so the default Done handling still runs.
        return false;
    }
}
