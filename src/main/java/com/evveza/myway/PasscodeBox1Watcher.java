package com.evveza.myway;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus from a passcode box to the next one (box 2 in SetPasscodeActivity) once the box
 * holds its digit.
 */
class PasscodeBox1Watcher implements TextWatcher {
    final EditText nextBox;

    PasscodeBox1Watcher(SetPasscodeActivity setpasscodeactivity) {
        this(setpasscodeactivity.passcodeBox2);
    }

    PasscodeBox1Watcher(EditText next) {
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
