package com.evveza.myway.japanese.login;

// Text watcher of ID box 2 on Setting_alter_cal_tripID_Activity: a full box (5 characters) moves the focus to box 3, an
// emptied one back to box 1.

import android.text.Editable;
import android.text.TextWatcher;

class CalTripIdWatcher2 implements TextWatcher {
    final Setting_alter_cal_tripID_Activity activity;

    CalTripIdWatcher2(Setting_alter_cal_tripID_Activity _activity) {
        this.activity = _activity;
    }

    public void afterTextChanged(Editable s) {
        if(activity.idPart2Input.getText().length() == 5) {
            activity.idPart3Input.requestFocus();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.idPart2Input.getText().length() == 0) {
            activity.idPart1Input.requestFocus();
        }
    }
}
