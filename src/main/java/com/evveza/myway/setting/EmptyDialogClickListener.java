/*
 * Dialog button handler tied to a ProfileActivity that does nothing on click; an AlertDialog
 * button still closes its dialog without it.
 */
package com.evveza.myway.setting;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final ProfileActivity activity;

    EmptyDialogClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
