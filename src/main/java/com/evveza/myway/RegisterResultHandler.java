/*
 * Receives the register response from RegisterRunnable and only logs its character count under the
 * RegisterActivity tag; the response content is not parsed.
 */
package com.evveza.myway;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RegisterResultHandler extends Handler {
    final RegisterActivity activity;

    RegisterResultHandler(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    public void handleMessage(Message message) {
        String s = (String) message.obj;
        Log.i("RegisterActivity", (new StringBuilder(String.valueOf(s.length()))).toString());
    }
}
