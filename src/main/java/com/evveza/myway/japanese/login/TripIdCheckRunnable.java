/*
 * Runs the activity's verifyCommodityId check and posts the outcome to its uiHandler as a Message
 * whose what is 1 when the check passes and 0 when it fails.
 */
package com.evveza.myway.japanese.login;

import android.os.Message;

class TripIdCheckRunnable implements Runnable {
    final Setting_alter_tripID_Activity activity;

    TripIdCheckRunnable(Setting_alter_tripID_Activity _activity) {
        this.activity = _activity;
    }

    public void run() {
        if(activity.verifyCommodityId()) {
            Message msg = new Message();
            msg.what = 1;
            activity.uiHandler.sendMessage(msg);
            
        } else {
            Message msg = new Message();
            msg.what = 0;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
