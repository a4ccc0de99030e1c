/*
 * Holds an intent and sends it as a broadcast through the owning watcher's activity;
 * SetPasscodeTextWatcher posts it 500 ms after a new passcode is saved.
 */
package com.evveza.myway;

import android.content.Intent;

class PasscodeStateBroadcastRunnable implements Runnable {
    final SetPasscodeTextWatcher owner;

    private final Intent intent;

    PasscodeStateBroadcastRunnable(SetPasscodeTextWatcher setpasscodetextwatcher,
                                   Intent intent1) {
        owner = setpasscodetextwatcher;
        intent = intent1;

    }

    public void run() {
        owner.activity.sendBroadcast(intent);
    }
}
