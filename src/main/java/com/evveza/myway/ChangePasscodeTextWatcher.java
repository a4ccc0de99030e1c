/*
 * Runs the passcode change screen as a three-step flow: first check the current passcode, then
 * take a new one, then confirm it. passcodeDigits.size() records the step (0, 1 or 2), and each
 * completed four-box entry moves the flow forward or resets the boxes. A confirmed passcode is
 * written to prefs together with an On lock state, and control passes to PasscodeLockActivity.
 */
package com.evveza.myway;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.spark.tapcheck.R;

class ChangePasscodeTextWatcher implements TextWatcher {
    final ChangePasscodeActivity activity;

    ChangePasscodeTextWatcher(ChangePasscodeActivity changePasscodeActivity) {
        activity = changePasscodeActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Acts only once the fourth box holds one character, so an entry counts as complete when
        // its last digit is typed.
        if (activity.passcodeBox4.getText().length() == 1) {
            if (activity.passcodeBox1.getText().length() != 0
                    || activity.passcodeBox2.getText().length() != 0
                    || activity.passcodeBox3.getText().length() != 0
                    || activity.passcodeBox4.getText().length() != 0)
                if (activity.passcodeDigits.size() == 0) {
                    // Joins the four boxes in order; for example "1", "2", "3", "4" give "1234".
                    // Only a match with currentPasscode moves the flow to the next step.
                    String s = (new StringBuilder(String.valueOf(activity.passcodeBox1.getText().toString()))).append(activity.passcodeBox2.getText().toString()).append(activity.passcodeBox3.getText().toString()).append(activity.passcodeBox4.getText().toString()).toString();
                    if (s.equals(activity.currentPasscode)) {
                        // Adding the verified passcode makes the list size 1, so the next complete
                        // entry is taken as the new passcode.
                        activity.passcodeDigits.add(s);
                        activity.enterTextView.setText(R.string.change_passcode_activity_enter_new_passcode);
                        activity.passcodeBox1.setText("");
                        activity.passcodeBox2.setText("");
                        activity.passcodeBox3.setText("");
                        activity.passcodeBox4.setText("");
                        activity.passcodeBox1.requestFocus();
                        activity.errorTextView.setVisibility(View.INVISIBLE);
                    } else {
                        // On a wrong current passcode the list stays empty, so the user retries
                        // the same step with cleared boxes and the error view set.
                        activity.passcodeBox1.setText("");
                        activity.passcodeBox2.setText("");
                        activity.passcodeBox3.setText("");
                        activity.passcodeBox4.setText("");
                        activity.passcodeBox1.requestFocus();
                        activity.errorTextView.setVisibility(1);
                    }
                } else if (activity.passcodeDigits.size() == 1) {
                    String s1 = (new StringBuilder(String.valueOf(activity.passcodeBox1.getText().toString()))).append(activity.passcodeBox2.getText().toString()).append(activity.passcodeBox3.getText().toString()).append(activity.passcodeBox4.getText().toString()).toString();
                    activity.enterTextView.setText(R.string.change_passcode_activity_re_enter_new_passcode);
                    activity.passcodeBox1.setText("");
                    activity.passcodeBox2.setText("");
                    activity.passcodeBox3.setText("");
                    activity.passcodeBox4.setText("");
                    activity.passcodeBox1.requestFocus();
                    activity.passcodeDigits.add(s1);
                } else if (activity.passcodeDigits.size() == 2) {
                    String s2 = (new StringBuilder(String.valueOf(activity.passcodeBox1.getText().toString()))).append(activity.passcodeBox2.getText().toString()).append(activity.passcodeBox3.getText().toString()).append(activity.passcodeBox4.getText().toString()).toString();
                    if (s2.toString().equals(activity.passcodeDigits.get(1))) {
                        // The confirmation matches the second entry, so it is saved as the
                        // passcode and the lock state is set to On. commit() writes synchronously
                        // before the screen is replaced.
                        activity.prefs.edit().putString("passcode", s2).commit();
                        activity.prefs.edit().putString("state", "On").commit();
                        Intent intent = new Intent(activity, PasscodeLockActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        // On a mismatch both entries are kept, so later entries are checked
                        // against the same new passcode and the flow does not restart.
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
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // When box 4 becomes empty, focus moves back to box 3, so deleting the last digit
        // continues into the previous box.
        if (activity.passcodeBox4.getText().length() == 0)
            activity.passcodeBox3.requestFocus();
    }
}
