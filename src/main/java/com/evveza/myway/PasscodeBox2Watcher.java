package com.evveza.myway;

/**
 * Moves the focus from passcode box 2 to box 3 once box 2 holds its digit (PasscodeBox1Watcher's
 * work, aimed at SetPasscodeActivity's box 3).
 */
class PasscodeBox2Watcher extends PasscodeBox1Watcher {

    PasscodeBox2Watcher(SetPasscodeActivity setpasscodeactivity) {
        super(setpasscodeactivity.passcodeBox3);
    }
}
