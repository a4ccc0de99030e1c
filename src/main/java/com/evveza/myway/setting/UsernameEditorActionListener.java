/*
 * On the keyboard's Done action, refuses an empty username in ProfileActivity's name field. It
 * shows the username error dialog and refills the field from profileusername, or user if none is
 * stored.
 */
package com.evveza.myway.setting;

import android.view.KeyEvent;
import android.widget.TextView;

import com.spark.tapcheck.R;

class UsernameEditorActionListener implements TextView.OnEditorActionListener {

    final ProfileActivity activity;

    UsernameEditorActionListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId != 6) {
            return false;
        }
        if (this.activity.nameEdit.getText().toString().isEmpty()) {
            this.activity.showErrorDialog(R.string.profile_error_dialog_username);
            this.activity.nameEdit.setText(this.activity.prefs.getString("profileusername", "user"));
        }
        // Returns false in both branches, so the keyboard still handles Done.
        return false;
    }
}
