/*
 * Dialog button handler that calls clearData on the activity's BLE service for any button pressed.
 */
package com.evveza.myway.os43.heaband;

import android.content.DialogInterface;

class DisconnectClickListener implements DialogInterface.OnClickListener {
    final HB_ConnectActivity activity;

    DisconnectClickListener(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.bleService.clearData();
    }
}
