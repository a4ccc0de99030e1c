/*
 * Dialog click handler that makes the connect activity forget its saved device whichever button
 * was pressed, since which is ignored.
 */
package com.evveza.myway.os43.hr;

import android.content.DialogInterface;

class ConnectDialogListener implements DialogInterface.OnClickListener {

    final HR_connect_Activity activity;

    ConnectDialogListener(HR_connect_Activity hr_connect_Activity) {
        activity = hr_connect_Activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.forgetDevice();
    }
}
