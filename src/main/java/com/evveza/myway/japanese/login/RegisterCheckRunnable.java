/*
 * Runs the activity's CheckID and posts the result to checkStateHandler as a Message whose what is
 * 111 when the ID passes and 110 when it fails, the codes RegisterStateHandler maps to idValid.
 */
package com.evveza.myway.japanese.login;

import android.os.Message;

class RegisterCheckRunnable implements Runnable {
    final Japan_Cal_Register_Activity activity;

    RegisterCheckRunnable(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void run() {
        if(activity.CheckID()) {
            Message msg = new Message();
            msg.what = 111;
            activity.checkStateHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 110;
            activity.checkStateHandler.sendMessage(msg);
        }
    }
}
