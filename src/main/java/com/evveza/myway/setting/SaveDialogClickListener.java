/*
 * On a dialog button press, runs ProfileActivity's clearAllData, saveDefaults and loadProfile in
 * that order. The order ensures loadProfile runs only after the other two have finished.
 */
package com.evveza.myway.setting;

import android.content.DialogInterface;

class SaveDialogClickListener implements DialogInterface.OnClickListener {

    final ProfileActivity activity;

    SaveDialogClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.clearAllData();
        this.activity.saveDefaults();
        this.activity.loadProfile();
    }
}
