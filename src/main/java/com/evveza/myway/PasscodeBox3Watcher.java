package com.evveza.myway;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus from passcode box 3 to box 4 once box 3 holds its digit.
 */
class PasscodeBox3Watcher implements TextWatcher {
    final EditText nextBox;

    PasscodeBox3Watcher(SetPasscodeActivity setpasscodeactivity) {
        this(setpasscodeactivity.passcodeBox4);
    }

    PasscodeBox3Watcher(EditText next) {
        nextBox = next;
    }

    public void afterTextChanged(Editable editable) {
        if (editable.length() == 1)
            nextBox.requestFocus();
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
