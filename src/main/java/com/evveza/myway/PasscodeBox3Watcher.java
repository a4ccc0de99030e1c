package com.evveza.myway;

/**
 * Moves the focus from passcode box 3 to box 4 once box 3 holds its digit (PasscodeBox1Watcher's
 * work, aimed at SetPasscodeActivity's box 4).
 */
class PasscodeBox3Watcher extends PasscodeBox1Watcher {

    PasscodeBox3Watcher(SetPasscodeActivity setpasscodeactivity) {
        super(setpasscodeactivity.passcodeBox4);
    }
}
