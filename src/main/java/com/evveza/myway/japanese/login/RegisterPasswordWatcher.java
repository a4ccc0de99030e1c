/*
 * Tracks whether the registration password field holds exactly 4 characters. At that length it
 * sets passwordComplete, copies the text into activity.password and toggles the soft keyboard. Any
 * other length clears passwordComplete but leaves the last copied password in place.
 */
package com.evveza.myway.japanese.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class RegisterPasswordWatcher implements TextWatcher {
    final Japan_Cal_Register_Activity activity;

    RegisterPasswordWatcher(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void afterTextChanged(Editable s) {
        if(activity.setting_cal_register_tripid_password_et.getText().length() == 4) {
            // RegisterStateHandler reads this flag before it starts the registration request.
            activity.passwordComplete = true;
            activity.password = activity.setting_cal_register_tripid_password_et.getText().toString();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            activity.passwordComplete = false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
