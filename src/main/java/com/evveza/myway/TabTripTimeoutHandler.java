/*
 * Closes the trip tab's sync dialog when it receives message code 16845, first clearing and
 * logging AppUtil.stepSyncRequestFailed if it is set.
 */
package com.evveza.myway;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

class TabTripTimeoutHandler extends Handler {
    final TabTripActivity activity;

    TabTripTimeoutHandler(TabTripActivity tabtripactivity) {
        activity = tabtripactivity;
    }

    public void handleMessage(Message message) {
        // Other message codes are ignored. cancel() also fires the dialog's cancel listener, if
        // one is set.
        if (message.what == 16845) {
            if (AppUtil.stepSyncRequestFailed) {
                AppUtil.stepSyncRequestFailed = false;
                Log.e("TabTripActivity", "http connect problem!!!");
            }
            activity.syncDialog.cancel();
        }
    }
}
