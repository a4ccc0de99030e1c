/*
 * Editor-action listener for Japan_Cal_Register_Activity. It toggles the soft keyboard when
 * actionId is IME_NULL, the value the platform reports for the Enter key, and returns false so
 * default editor handling still runs.
 */
package com.evveza.myway.japanese.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class KeyboardHideEditorListener implements TextView.OnEditorActionListener {
    final Japan_Cal_Register_Activity activity;

    KeyboardHideEditorListener(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_NULL) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }
}
