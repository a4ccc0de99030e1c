/*
 * Dialog button listener for Japan_Cal_Register_Activity whose onClick takes no action, so the
 * dialog's own handling of the click is unchanged.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;

class RegisterNoOpClickListener implements DialogInterface.OnClickListener {
    final Japan_Cal_Register_Activity activity;

    RegisterNoOpClickListener(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
