/*
 * Watches idPart4Input of Setting_alter_cal_tripID_Activity. Once that field holds exactly 5
 * characters, the activity's worker runs; when the field is emptied, focus moves back to
 * idPart3Input.
 */
package com.evveza.myway.japanese.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class CalTripIdTextWatcher implements TextWatcher {
    final Setting_alter_cal_tripID_Activity activity;

    CalTripIdTextWatcher(Setting_alter_cal_tripID_Activity _activity) {
        this.activity = _activity;
    }

    public void afterTextChanged(Editable s) {
        if(activity.idPart4Input.getText().length() == 5) {
            try {
                // run() is called directly, not on a new Thread, so the check runs synchronously
                // on the calling thread; any exception is logged and swallowed.
                activity.worker.run();
            } catch (Exception e) {
                Log.e("Setting_alter_tripID_Activity","" +  e);
            }

        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.idPart4Input.getText().length() == 0) {
            activity.idPart3Input.requestFocus();
        }
    }
}
