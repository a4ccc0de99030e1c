/*
 * Dialog button handler that disconnects the device through the activity's disconnectDevice,
 * whichever dialog or button is passed.
 */
package com.evveza.myway.os43.heaband;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final HB_ConnectActivity activity;

    ConfirmClickListener(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.disconnectDevice();
    }
}
