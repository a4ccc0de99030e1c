/*
 * Handles the button on the passcode entry screen: from login it only closes the screen, and
 * otherwise it returns to PasscodeLockActivity first.
 */
package com.evveza.myway;

import android.content.Intent;
import android.view.View;

class EnterPasscodeClickListener implements android.view.View.OnClickListener {
    final EnterPasscodeActivity activity;

    EnterPasscodeClickListener(EnterPasscodeActivity enterpasscodeactivity) {
        activity = enterpasscodeactivity;
    }

    public void onClick(View view) {
        if (activity.fromLogin) {
            activity.finish();
        } else {
            Intent intent = new Intent(activity, PasscodeLockActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
