/*
 * Handler that holds a Setting_alter_cal_tripID_Activity reference; handleMessage passes each
 * Message to the base Handler and then switches on msg.what.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;

class CalTripIdHandler extends Handler {
    final Setting_alter_cal_tripID_Activity activity;

    CalTripIdHandler(Setting_alter_cal_tripID_Activity _activity) {
        this.activity = _activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
        
        }
    }
}
