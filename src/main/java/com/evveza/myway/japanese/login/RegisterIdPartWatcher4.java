package com.evveza.myway.japanese.login;

// Text watcher of ID box 4 on Japan_Register_Activity: a full box (5 characters) moves the focus to the password box, an
// emptied one back to box 3.

import android.text.Editable;
import android.text.TextWatcher;

class RegisterIdPartWatcher4 implements TextWatcher {
    final Japan_Register_Activity activity;

    RegisterIdPartWatcher4(Japan_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void afterTextChanged(Editable s) {
        if(activity.trip_id_et4.getText().length() == 5) {
            activity.setting_register_tripid_password_et.requestFocus();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.trip_id_et4.getText().length() == 0) {
            activity.trip_id_et3.requestFocus();
        }
    }
}
