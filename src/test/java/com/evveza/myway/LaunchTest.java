/*
 * Follows MainActivity's handover: to HomePageActivity after the splash delay when no lock is set,
 * or at once to EnterPasscodeActivity when the "state" preference is "On". A correctly entered
 * code sends the gate back to MainActivity, which then goes home. Also covers two home entries,
 * Settings and the pedometer tabs, and the About close button. The lock state is written straight
 * into the "mywaydate" preferences before the activity is built.
 */
package com.evveza.myway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash hands over to HomePageActivity, or to the passcode gate when the lock is on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Writes the lock state ("On" or otherwise) and the four-digit code in one commit, before any
	 * activity reads them.
	 */
	private static void prefs(String state, String code) {
		RuntimeEnvironment.getApplication().getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS)
				.edit().putString("state", state).putString("passcode", code).commit();
	}

	@Test
	public void launchReachesHomeAfterSplash() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without this idle the delayed handover has not run, so no next activity would be queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.SPLASH_DELAY));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// The splash also stores "os43" under "phoneversion".
		assertEquals("os43", main.getSharedPreferences("mywaydate", 4).getString("phoneversion", ""));
	}

	@Test
	public void lockOnOpensGateFromLogin() {
		prefs("On", "1234");
		// No idling is needed here: with the lock on, the gate is already started during setup.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EnterPasscodeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(EnterPasscodeActivity.EXTRA_FROM_LOGIN, false));
		assertTrue(main.isFinishing());
	}

	@Test
	public void passedGateGoesHomeButAPassExtraFromOutsideDoesNot() {
		prefs("On", "1234");
		// A "pass" extra put on an intent from outside must still lead to the gate. Only the
		// intent that the gate itself starts may get through.
		Intent outside = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pass", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, outside).setup().get();
		Intent toGate = shadowOf(main).getNextStartedActivity();
		assertEquals(EnterPasscodeActivity.class.getName(), toGate.getComponent().getClassName());

		EnterPasscodeActivity gate = Robolectric.buildActivity(EnterPasscodeActivity.class, toGate).setup().get();
		// Filling the fourth box is enough to submit the code; nothing is clicked.
		gate.passcodeBox1.setText("1");
		gate.passcodeBox2.setText("2");
		gate.passcodeBox3.setText("3");
		gate.passcodeBox4.setText("4");
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
		// Only idle() runs here, with no idleFor(SPLASH_DELAY): the MainActivity started by the
		// gate is expected to go home without waiting out the splash delay.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeSettingsEntrySetsSettingsReturnPageZero() {
		// Starts from a nonzero value so that the assertion proves the click resets it to 0.
		AppUtil.settingsReturnPage = 3;
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_settings).performClick();
		assertEquals(0, AppUtil.settingsReturnPage);
		assertEquals("com.evveza.myway.setting.SettingsActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = TabIndicatorShadowTabHost.class)
	public void homePedometerEntryOpensStepTabHost() {
		// The pedometer entry needs a stored product ID before it leads to the tab host. This test
		// needs the TabHost shadow so that the tab indicators exist.
		RuntimeEnvironment.getApplication().getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS)
				.edit().putString("com_spark_trip_commondity_id", "oq2g0-vpju1-dw8i8-3ry9j").commit();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_pedometer).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(TabContentActivity.class.getName(), next.getComponent().getClassName());
		TabContentActivity tabs = Robolectric.buildActivity(TabContentActivity.class, next).setup().get();
		// Tab index 1 is the tab that TabContentActivity selects first.
		assertEquals(1, tabs.tabHost.getCurrentTab());
	}

	@Test
	public void aboutClosesOnClick() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_close).performClick();
		assertTrue(about.isFinishing());
	}
}
