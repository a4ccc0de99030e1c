package com.evveza.myway.japanese.login;

// Text watcher of ID box 1 on Setting_alter_cal_tripID_Activity: a full box (5 characters) moves the focus to box 2.

import android.text.Editable;
import android.text.TextWatcher;

class CalTripIdWatcher1 implements TextWatcher {
    final Setting_alter_cal_tripID_Activity activity;

    CalTripIdWatcher1(Setting_alter_cal_tripID_Activity _activity) {
        this.activity = _activity;
    }

    public void afterTextChanged(Editable s) {
        if(activity.idPart1Input.getText().length() == 5) {
            activity.idPart2Input.requestFocus();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
