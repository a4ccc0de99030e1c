/*
 * Runs the passcode screens against the "mywaydate" preferences, where "passcode" holds the code
 * and "state" holds "On" or "Off". Each screen reacts as soon as the fourth box is filled. Setting
 * a code needs two matching entries. The gate returns to MainActivity when opened from login, or
 * turns the lock off when opened from the lock menu. Changing the code asks for the old code, then
 * the new one twice.
 */
package com.evveza.myway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Set, gate, turn off and change the passcode. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
	}

	/** Types one digit per box, as the user does. */
	private static void type(String code, EditText... boxes) {
		// Fills exactly four boxes with one character each. A code shorter than four characters,
		// or fewer than four boxes, throws.
		for (int i = 0; i < 4; i++) {
			boxes[i].setText(code.substring(i, i + 1));
		}
	}

	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void setPasscodeTwiceSavesItAndTurnsLockOn() {
		SetPasscodeActivity a = Robolectric.buildActivity(SetPasscodeActivity.class).setup().get();
		type("1234", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		// A confirmation that differs shows the error and keeps the screen open.
		type("9999", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		assertEquals(View.VISIBLE, a.errorTextView.getVisibility());
		assertFalse(a.isFinishing());
		// The third entry matches the first, so the first code is still held after the mismatch.
		type("1234", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		assertEquals("1234", prefs().getString("passcode", ""));
		assertEquals("On", prefs().getString("state", ""));
		assertTrue(a.isFinishing());
	}

	private EnterPasscodeActivity gate(boolean fromLogin) {
		// Every gate starts from the same stored code "1234" with the lock on; only the
		// EXTRA_FROM_LOGIN flag differs.
		prefs().edit().putString("passcode", "1234").putString("state", "On").commit();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EnterPasscodeActivity.class)
				.putExtra(EnterPasscodeActivity.EXTRA_FROM_LOGIN, fromLogin);
		return Robolectric.buildActivity(EnterPasscodeActivity.class, i).setup().get();
	}

	@Test
	public void gateRightCodeReturnsToMainWithPass() {
		EnterPasscodeActivity a = gate(true);
		type("1234", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("pass", false));
		// Passing the gate from login leaves the lock on.
		assertEquals("On", prefs().getString("state", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void gateWrongCodeShowsErrorAndClearsBoxes() {
		EnterPasscodeActivity a = gate(true);
		type("4321", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		assertEquals(View.VISIBLE, a.errorTextView.getVisibility());
		// Only the first and last boxes are checked for being cleared after a wrong code.
		assertEquals("", a.passcodeBox1.getText().toString());
		assertEquals("", a.passcodeBox4.getText().toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void rightCodeFromLockMenuTurnsLockOff() {
		EnterPasscodeActivity a = gate(false);
		type("1234", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		// The same right code, opened from the lock menu with fromLogin false, turns the lock off
		// and goes back to PasscodeLockActivity.
		assertEquals("Off", prefs().getString("state", ""));
		assertEquals(PasscodeLockActivity.class.getName(), next(a));
	}

	@Test
	public void changePasscodeAsksOldThenNewTwice() {
		// The lock starts "Off", and a completed change turns it "On".
		prefs().edit().putString("passcode", "1234").putString("state", "Off").commit();
		ChangePasscodeActivity a = Robolectric.buildActivity(ChangePasscodeActivity.class).setup().get();
		type("1234", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		type("5678", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		type("5678", a.passcodeBox1, a.passcodeBox2, a.passcodeBox3, a.passcodeBox4);
		assertEquals("5678", prefs().getString("passcode", ""));
		assertEquals("On", prefs().getString("state", ""));
		assertEquals(PasscodeLockActivity.class.getName(), next(a));
	}
}
