/*
 * Dialog button listener for Setting_alter_cal_tripID_Activity whose onClick takes no action, so
 * the dialog's own handling of the click is unchanged.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;

class CalTripIdNoOpClickListener implements DialogInterface.OnClickListener {
    final Setting_alter_cal_tripID_Activity activity;

    CalTripIdNoOpClickListener(Setting_alter_cal_tripID_Activity _activity) {
        this.activity = _activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
