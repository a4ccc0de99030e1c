package com.evveza.myway.japanese.login;

// Text watcher of ID box 1 on Japan_Register_Activity: a full box (5 characters) moves the focus to box 2.

import android.text.Editable;
import android.text.TextWatcher;

class RegisterIdPartWatcher1 implements TextWatcher {
    final Japan_Register_Activity activity;

    RegisterIdPartWatcher1(Japan_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void afterTextChanged(Editable s) {
        if(activity.trip_id_et1.getText().length() == 5) {
            activity.trip_id_et2.requestFocus();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
