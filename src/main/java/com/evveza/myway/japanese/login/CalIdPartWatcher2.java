package com.evveza.myway.japanese.login;

// Text watcher of ID box 2 on Japan_Cal_Register_Activity: a full box (5 characters) moves the focus to box 3, an
// emptied one back to box 1.

import android.text.Editable;
import android.text.TextWatcher;

class CalIdPartWatcher2 implements TextWatcher {
    final Japan_Cal_Register_Activity activity;

    CalIdPartWatcher2(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void afterTextChanged(Editable s) {
        if(activity.trip_id_et2.getText().length() == 5) {
            activity.trip_id_et3.requestFocus();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.trip_id_et2.getText().length() == 0) {
            activity.trip_id_et1.requestFocus();
        }
    }
}
