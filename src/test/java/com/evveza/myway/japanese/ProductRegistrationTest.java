/*
 * Robolectric tests of product registration on the pedometer screen and the cal screen. Each case
 * builds a screen, fills its four ID boxes and its password box through register, and taps the
 * button. It then waits with StandInRule.awaitDialog for the exact dialog text, which runs the
 * main looper until background requests post their answers. Results are read from the "mywaydate"
 * preferences, where a registered ID and password are stored, and from static AppUtil flags. The
 * standIn rule is set up again for each test, so refusePlainHttp or breakNetwork only changes
 * where requests go for the rest of that test.
 */
package com.evveza.myway.japanese;

// Product registration: Home -> register screen -> product.php on the stand-in;
// the local ID check's rules; the server's refusals and a network failure.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabContentActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.japanese.login.Japan_Cal_Register_Activity;
import com.evveza.myway.japanese.login.Japan_Register_Activity;
import com.spark.tapcheck.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductRegistrationTest {
	/**
	 * Both IDs are four five-character groups joined by hyphens, the shape register splits on;
	 * BT001 is registered on the pedometer screen and BT005A on the cal screen.
	 */
	static final String BT001 = "oq2g0-vpju1-dw8i8-3ry9j";      // in standin-data.txt, password 1234
	static final String BT005A = "2ru05-tvhaa-xvk4f-1zq8m";     // in standin-data.txt, password 1234
	/**
	 * One message is expected both for a wrong password and for an ID the server doesn't know, so
	 * those two refusals can't be told apart by their dialog.
	 */
	static final String CHECK_IDS = "商品IDとパスワードを確認してから、もう一度実行してください。";

	@Rule public StandInRule standIn = new StandInRule();

	/**
	 * 4 is the value of Context.MODE_MULTI_PROCESS.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mywaydate", 4);
	}

	/** Types the ID into the four boxes and the password, then taps Register. */
	static void register(Activity a, int[] boxes, int pwBox, int button, String id, String pw) {
		// The ID must hold at least four hyphen-separated groups, or the loop below throws
		// ArrayIndexOutOfBoundsException; a fifth group would be ignored.
		String[] parts = id.split("-");
		for (int i = 0; i < 4; i++) {
			((EditText) a.findViewById(boxes[i])).setText(parts[i]);
		}
		((EditText) a.findViewById(pwBox)).setText(pw);
		// The click runs the screen's check; answers from the server come later, so callers wait
		// with awaitDialog instead of asserting at once.
		a.findViewById(button).performClick();
	}

	/**
	 * Box ids in typing order: parts[0] goes into the first box, parts[3] into the last.
	 */
	static final int[] TRIP = { R.id.register_id_pw1, R.id.register_id_pw2, R.id.register_id_pw3, R.id.register_id_pw4 };
	static final int[] CAL = { R.id.cal_register_id_pw1, R.id.cal_register_id_pw2, R.id.cal_register_id_pw3,
			R.id.cal_register_id_pw4 };

	/**
	 * Each call makes a new screen taken through create, start and resume, so no text typed for an
	 * earlier check is left in its boxes.
	 */
	private Japan_Register_Activity tripScreen() {
		return Robolectric.buildActivity(Japan_Register_Activity.class).setup().get();
	}

	private Japan_Cal_Register_Activity calScreen() {
		return Robolectric.buildActivity(Japan_Cal_Register_Activity.class).setup().get();
	}

	@Test
	public void pedometerEntryRegistersBt001AndGoesOnToTheTabs() throws Exception {
		standIn.refusePlainHttp(); // the ID and password go over https only
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_pedometer).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// With no ID registered yet, the pedometer entry opens the register screen rather than the
		// tabs.
		assertEquals(Japan_Register_Activity.class.getName(), next.getComponent().getClassName());
		Japan_Register_Activity screen = Robolectric.buildActivity(Japan_Register_Activity.class, next).setup().get();

		// The ID is typed in upper case, and the stored preference below keeps that case.
		register(screen, TRIP, R.id.setting_register_tripid_password_et, R.id.activity_register_japan_register,
				BT001.toUpperCase(), "1234");
		AlertDialog done = StandInRule.awaitDialog("商品を登録しました。");
		assertEquals(BT001.toUpperCase(), prefs().getString("com_spark_trip_commondity_id", ""));
		assertEquals("1234", prefs().getString("com_spark_trip_commondity_password", ""));
		// The static flag is set as well as the two preferences.
		assertTrue(AppUtil.pedometerIdRegistered);
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the positive button's click posted to the main looper before the next started
		// activity is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(TabContentActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// registered now: the entry leads straight to the tabs
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// A new Home built after registration opens the tabs straight from the same entry.
		home.findViewById(R.id.home_pedometer).performClick();
		assertEquals(TabContentActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void localIdCheckRefusesBadChecksumWrongModelAndShortPassword() throws Exception {
		// check characters 15/16 wrong
		register(tripScreen(), TRIP, R.id.setting_register_tripid_password_et, R.id.activity_register_japan_register,
				"oq2g0-vpju1-dw8i8-4ry9j", "1234");
		// Only the sixteenth character differs from BT001's ID (4 for 3), and that one change is
		// enough for this dialog.
		StandInRule.awaitDialog("商品IDに誤りがあります。");
		// a valid BT005A ID on the BT001 screen
		register(tripScreen(), TRIP, R.id.setting_register_tripid_password_et, R.id.activity_register_japan_register,
				BT005A, "1234");
		// BT005A passes the checksum, so this message comes from the model check on the pedometer
		// screen.
		StandInRule.awaitDialog("このIDはBT005AのIDです。\nBT001のIDを入力してください。");
		// three-digit password
		register(calScreen(), CAL, R.id.setting_cal_register_tripid_password_et,
				R.id.activity_cal_register_japan_register, BT005A, "123");
		// With a valid BT005A ID on the cal screen, only the three-digit password can be the cause
		// of this refusal.
		StandInRule.awaitDialog("パスワードを4桁に設定してください。");
		assertEquals("", prefs().getString("com_spark_cal_trip_commondity_id", ""));
	}

	@Test
	public void serverRefusesWrongPasswordAndUnknownIdAndNetworkFailureHasItsDialog() throws Exception {
		standIn.refusePlainHttp(); // the server still answers: both screens register over https
		register(calScreen(), CAL, R.id.setting_cal_register_tripid_password_et,
				R.id.activity_cal_register_japan_register, BT005A, "9999");
		// 9999 isn't the password held for BT005A; the refusal leaves the cal flag false.
		StandInRule.awaitDialog(CHECK_IDS);
		assertFalse(AppUtil.calStepIdRegistered);
		// valid checksum and model code, but no such product on the server
		register(tripScreen(), TRIP, R.id.setting_register_tripid_password_et, R.id.activity_register_japan_register,
				UNKNOWN_BT001, "1234");
		// The unknown ID gets the same message as the wrong password, and neither the pedometer
		// flag nor a stored ID is set.
		StandInRule.awaitDialog(CHECK_IDS);
		assertFalse(AppUtil.pedometerIdRegistered);
		assertEquals("", prefs().getString("com_spark_trip_commondity_id", ""));

		// breakNetwork stops the server while the proxy properties still name its port, so the
		// next request can't connect.
		standIn.breakNetwork();
		register(calScreen(), CAL, R.id.setting_cal_register_tripid_password_et,
				R.id.activity_cal_register_japan_register, BT005A, "1234");
		// A failed connection has its own message, distinct from CHECK_IDS, and again nothing is
		// stored.
		StandInRule.awaitDialog("インターネットエラーが発生しました\n回線を確認してから、リトライしてください。");
		assertEquals("", prefs().getString("com_spark_cal_trip_commondity_id", ""));
	}

	/**
	 * Declared after the tests that use it; static fields are set when the class loads, so their
	 * place in the file doesn't matter.
	 */
	static final String UNKNOWN_BT001 = "pocb0-f85g1-xy5vc-f7nod";
}
