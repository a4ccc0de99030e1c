/*
 * Runs the empty-username check on every focus change of the name field, on gaining and losing
 * focus alike. It restores profileusername, default user, when the text is empty.
 */
package com.evveza.myway.setting;

import android.view.View;

import com.spark.tapcheck.R;

class UsernameFocusListener implements View.OnFocusChangeListener {

    final ProfileActivity activity;

    UsernameFocusListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (this.activity.nameEdit.getText().toString().isEmpty()) {
            this.activity.showErrorDialog(R.string.profile_error_dialog_username);
            this.activity.nameEdit.setText(this.activity.prefs.getString("profileusername", "user"));
        }
    }
}
