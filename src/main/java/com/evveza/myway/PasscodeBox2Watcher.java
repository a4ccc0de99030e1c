package com.evveza.myway;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus from passcode box 2 to box 3 once box 2 holds its digit.
 */
class PasscodeBox2Watcher implements TextWatcher {
    final EditText nextBox;

    PasscodeBox2Watcher(SetPasscodeActivity setpasscodeactivity) {
        this(setpasscodeactivity.passcodeBox3);
    }

    PasscodeBox2Watcher(EditText next) {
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
