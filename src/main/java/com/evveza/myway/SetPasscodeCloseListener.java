/*
 * Closes the set-passcode screen on click, leaving saved prefs unchanged.
 */
package com.evveza.myway;

import android.view.View;

class SetPasscodeCloseListener implements View.OnClickListener {
    final SetPasscodeActivity activity;

    SetPasscodeCloseListener(SetPasscodeActivity setpasscodeactivity) {
        activity = setpasscodeactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
