/*
 * Dialog button listener for Japan_Register_Activity whose onClick takes no action, so the
 * dialog's own handling of the click is unchanged.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;

class JapanRegisterNoOpClickListener implements DialogInterface.OnClickListener {
    final Japan_Register_Activity activity;

    JapanRegisterNoOpClickListener(Japan_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
