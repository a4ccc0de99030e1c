/*
 * Checks a four-box passcode entry against storedPasscode once the last box is filled. A match
 * updates the lock state in prefs according to lockState and fromLogin, then moves either to
 * MainActivity (login path) or back to PasscodeLockActivity. A wrong entry clears the boxes and
 * sets the error view, and nothing is saved.
 */
package com.evveza.myway;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

class EnterPasscodeTextWatcher implements TextWatcher {
    final EnterPasscodeActivity activity;

    EnterPasscodeTextWatcher(EnterPasscodeActivity enterpasscodeactivity) {
        activity = enterpasscodeactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires on the fourth digit; the boxes are joined in order, so "5", "6", "7", "8" become
        // "5678".
        if (activity.passcodeBox4.getText().length() == 1) {
            if (activity.passcodeBox1.getText().length() != 0
                    || activity.passcodeBox2.getText().length() != 0
                    || activity.passcodeBox3.getText().length() != 0
                    || activity.passcodeBox4.getText().length() != 0) {
                activity.enteredPasscode = (new StringBuilder(String.valueOf(activity.passcodeBox1
                        .getText().toString()))).append(activity.passcodeBox2.getText().toString())
                        .append(activity.passcodeBox3.getText().toString())
                        .append(activity.passcodeBox4.getText().toString()).toString();
                // Built before the check but used only on the success path that is not from login.
                Intent intent = new Intent(activity, PasscodeLockActivity.class);
                if (activity.enteredPasscode.equals(activity.storedPasscode)
                        || activity.enteredPasscode == activity.storedPasscode) {
                    System.out.println("解锁成功");
                    // The lock state changes as follows: a lock that is Off is switched On; from
                    // login the state is left as it is; otherwise a correct entry switches the
                    // lock Off.
                    if (activity.lockState.equals("Off")) {
                        activity.prefs.edit().putString("state", "On").commit();
                    } else if (activity.fromLogin) {
                        System.out.println("登陆状态下，输入密码不会改变密码锁的开关状态");
                    } else {
                        activity.prefs.edit().putString("state", "Off").commit();
                    }
                    // On the login path, both the pass extra and the static
                    // MainActivity.passcodeEntered flag are set before MainActivity starts.
                    if (activity.fromLogin) {
                        Intent intent2 = new Intent(activity, MainActivity.class);
                        intent2.putExtra("pass", true);
                        MainActivity.passcodeEntered = true;
                        activity.startActivity(intent2);
                        activity.finish();
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    // On a wrong passcode the boxes are cleared, focus returns to the first box
                    // and the error view is set, while prefs stay untouched.
                    activity.passcodeBox1.setText("");
                    activity.passcodeBox2.setText("");
                    activity.passcodeBox3.setText("");
                    activity.passcodeBox4.setText("");
                    activity.passcodeBox1.requestFocus();
                    activity.errorTextView.setVisibility(1);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // An empty fourth box sends focus back to box 3 so deletion carries on backwards.
        if (activity.passcodeBox4.getText().length() == 0)
            activity.passcodeBox3.requestFocus();
    }
}
