/*
 * Runs the set-passcode screen as an enter-then-confirm flow over four one-digit boxes. Each
 * complete entry is appended to passcodeDigits. At size 1 the user is asked to re-enter; at size 2
 * the two entries are compared. A match saves the passcode and an On state to the mywaydate prefs,
 * then broadcasts the psdstate action after a delay.
 */
package com.evveza.myway;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.spark.tapcheck.R;

class SetPasscodeTextWatcher implements TextWatcher {
    final SetPasscodeActivity activity;

    SetPasscodeTextWatcher(SetPasscodeActivity setpasscodeactivity) {
        activity = setpasscodeactivity;
    }

    public void afterTextChanged(Editable editable) {
        // An entry is complete when box 4 holds one character; the four boxes are then joined in
        // order and appended.
        if (activity.passcodeBox4.getText().length() == 1) {
            if (activity.passcodeBox1.getText().length() != 0
                    || activity.passcodeBox2.getText().length() != 0
                    || activity.passcodeBox3.getText().length() != 0
                    || activity.passcodeBox4.getText().length() != 0) {
                String s = (new StringBuilder(
                        String.valueOf(activity.passcodeBox1.getText().toString())))
                        .append(activity.passcodeBox2.getText().toString())
                        .append(activity.passcodeBox3.getText().toString())
                        .append(activity.passcodeBox4.getText().toString()).toString();
                activity.passcodeDigits.add(s);
            }
            // Size 1 means the first entry is stored: the prompt changes to re-enter and the boxes
            // are cleared.
            if (activity.passcodeDigits.size() == 1) {
                activity.enterTextView
                        .setText(R.string.set_passcode_activity_re_enter_passcode);
                activity.passcodeBox1.setText("");
                activity.passcodeBox2.setText("");
                activity.passcodeBox3.setText("");
                activity.passcodeBox4.setText("");
                activity.passcodeBox1.requestFocus();
            } else if (activity.passcodeDigits.size() == 2) {
                // If both entries are equal, the passcode is saved, the lock is turned On and the
                // screen finishes. The broadcast is posted through PasscodeStateBroadcastRunnable
                // and goes out 500 ms later.
                if (((String) activity.passcodeDigits.get(0))
                        .equals(activity.passcodeDigits.get(1))) {
                    SharedPreferences sharedpreferences = activity
                            .getSharedPreferences("mywaydate", 4);
                    sharedpreferences.edit()
                            .putString("passcode", (String) activity.passcodeDigits.get(0))
                            .commit();
                    sharedpreferences.edit().putString("state", "On").commit();
                    Intent intent = new Intent();
                    intent.setAction("com.evveza.setting.psdstate");
                    (new Handler()).postDelayed(
                            new PasscodeStateBroadcastRunnable(this, intent), 500L);
                    activity.finish();
                } else {
                    activity.errorTextView.setVisibility(1);
                    activity.passcodeBox1.setText("");
                    activity.passcodeBox2.setText("");
                    activity.passcodeBox3.setText("");
                    activity.passcodeBox4.setText("");
                    activity.passcodeBox1.requestFocus();
                    // Removing only the mismatched second entry returns the list to size 1. For
                    // example, 1234 then 1243 leaves [1234], and the next entry is compared with
                    // 1234 again.
                    activity.passcodeDigits.remove(1);
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.passcodeBox4.getText().length();
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // An empty fourth box moves focus back to box 3 so deleting continues backwards.
        if (activity.passcodeBox4.getText().length() == 0)
            activity.passcodeBox3.requestFocus();
    }
}
