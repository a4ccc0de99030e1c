/*
 * Sends a Login request with fixed credentials through LoginActivity.request and hands the
 * response to the activity's handler, where LoginResultHandler reads it.
 */
package com.evveza.myway;

import android.os.Message;

public class LoginRunnable implements Runnable {
    final LoginActivity activity;

    public LoginRunnable(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public void run() {

        Message message = Message.obtain();
        // If request throws, obj stays null but the message is still sent, so one message reaches
        // the handler either way.
        try {
            message.obj = activity.request("Login", "user1@mail.example",
                    "PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendMessage(message);
        return;
    }
}
