/*
 * Runs the account and sync screens against the server held by StandInRule, waiting for dialogs or
 * conditions with its await helpers. The first test takes a registered product ID from preferences
 * through start-up, a password change and a full reset. The second uploads calorie-step and trip
 * sleep rows, empties the local tables and imports them back. The third registers an account and
 * logs in. Sync results arrive as Handler messages collected in one list for the whole test.
 */
package com.evveza.myway.japanese;

// Against the server stand-in: manage a registered ID (password change, reset),
// cloud sync round trip (upload, then import after the local rows are gone), account register/login.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.LoginActivity;
import com.evveza.myway.RegisterActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.japanese.login.Reset_PassWord_Activity;
import com.evveza.myway.japanese.login.Setting_alter_tripID_Activity;
import com.evveza.myway.japanese.sync.SleepDataSync;
import com.evveza.myway.japanese.sync.StepDataSync;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageSyncAccountTest {
	@Rule public StandInRule standIn = new StandInRule();

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * 4 is Context.MODE_MULTI_PROCESS, opening the same "mywaydate" file the screens read.
	 */
	private final SharedPreferences prefs = ctx.getSharedPreferences("mywaydate", 4);

	@Test
	public void registeredIdSurvivesRestartChangesPasswordAndResets() throws Exception {
		// Written before onCreate runs again, so start-up finds both values.
		prefs.edit().putString("com_spark_trip_commondity_id", ProductRegistrationTest.BT001)
				.putString("com_spark_trip_commondity_password", "1234").commit();
		ContentValues day = new ContentValues();
		day.put("date", "2026-12-01");
		day.put("caloriesburnt", 120);
		// This step row is there only so the final reset can be shown deleting local data.
		new SqliteStepRepository(ctx).insert(day);
		RuntimeEnvironment.getApplication().onCreate();   // start-up reads the stored IDs
		// The BT001 ID sets the pedometer flag but not the calorie-step flag.
		assertTrue(AppUtil.pedometerIdRegistered);
		assertFalse(AppUtil.calStepIdRegistered);

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.setting_to_alter_trip_id).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		Setting_alter_tripID_Activity alter = Robolectric.buildActivity(Setting_alter_tripID_Activity.class, next)
				.setup().get();
		assertEquals(ProductRegistrationTest.BT001,
				((TextView) alter.findViewById(R.id.setting_alter_trip_commondity_id)).getText().toString());

		standIn.refusePlainHttp(); // the new password goes over https only
		alter.findViewById(R.id.setting_reset_commodity_password).performClick();
		Reset_PassWord_Activity reset = Robolectric.buildActivity(Reset_PassWord_Activity.class,
				shadowOf(alter).getNextStartedActivity()).setup().get();
		// The old-password field is filled from the stored password.
		assertEquals("1234", ((EditText) reset.findViewById(R.id.reset_password_old_et)).getText().toString());
		EditText newPwd = (EditText) reset.findViewById(R.id.reset_password_new_et);
		newPwd.setText("9876");
		newPwd.setText("98");   // shortened again: the earlier four digits are not sent
		// The two-digit password is refused with a dialog and nothing is saved; the next attempt
		// with four digits succeeds and is stored.
		reset.findViewById(R.id.reset_pass_word_activity_reset).performClick();
		// awaitDialog returns the dialog showing this exact message once it appears.
		StandInRule.awaitDialog("パスワードを4桁に設定してください。");
		newPwd.setText("4321");
		reset.findViewById(R.id.reset_pass_word_activity_reset).performClick();
		StandInRule.awaitDialog("パスワードが変更されました。");
		assertEquals("4321", prefs.getString("com_spark_trip_commondity_password", ""));

		// A fresh alter screen, built without an Intent, for the reset flow.
		alter = Robolectric.buildActivity(Setting_alter_tripID_Activity.class).setup().get();
		alter.findViewById(R.id.setting_reset_commodity_id).performClick();
		// The reset needs two confirmations, each answered with the positive button, before the
		// final dialog appears.
		StandInRule.awaitDialog("データを削除します。よろしいですか？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInRule.awaitDialog("本当に削除します。戻せなくなりますがよろしいですか？")
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInRule.awaitDialog("商品IDをリセットしました。");
		// After the reset the ID is empty, the password is kept, the pedometer flag is off and the
		// stored step rows are gone.
		assertEquals("", prefs.getString("com_spark_trip_commondity_id", ""));
		assertEquals("4321", prefs.getString("com_spark_trip_commondity_password", ""));
		assertFalse(AppUtil.pedometerIdRegistered);
		assertEquals(0, new SqliteStepRepository(ctx).loadAll().size());
	}

	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * Runs on the main looper and records only msg.what, so the tests can check which results the
	 * syncs reported.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	/**
	 * The sync runs on its own thread and is joined, and then the method waits until the messages
	 * list is no longer empty.
	 */
	private void run(Runnable sync) throws Exception {
		Thread t = new Thread(sync);
		t.start();
		t.join();
		StandInRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return !messages.isEmpty();
			}
		});
	}

	@Test
	public void syncUploadsLocalRecordsAndImportsThemBackLater() throws Exception {
		String cal = ProductRegistrationTest.BT005A;
		StepDaoImpl calSteps = new StepDaoImpl(ctx);
		for (String date : new String[] { "2026-12-01", "2026-12-02" }) {
			ContentValues v = new ContentValues();
			v.put("userid", "me");
			v.put("date", date);
			v.put("timetravelled", 30);
			v.put("stepstravelled", 3000);
			v.put("caloriesburnt", 150);
			v.put("extravelled", 10);
			calSteps.insert(v);
		}
		List range = calSteps.listAll();
		// listAll supplies the first and last dates of the local rows as the range to upload.
		run(new StepDataSync(cal, "1234", (String) range.get(0), (String) range.get(1), handler, ctx));   // https
		calSteps.clear();   // empties calstepcountdata
		range = calSteps.listAll();
		// This second run, with the local table emptied, brings both rows back from the server.
		run(new StepDataSync(cal, "1234", (String) range.get(0), (String) range.get(1), handler, ctx));
		assertEquals(2, calSteps.loadAll().size());
		// On this record getDeepSleep returns the stored stepstravelled value, 3000.
		assertEquals(3000, calSteps.findOne("date = ?", new String[] { "2026-12-02" }).getDeepSleep());
		assertTrue(messages.contains(1234));

		String trip = ProductRegistrationTest.BT001;
		SleepDao2 tripSleep = new SleepDao2(ctx);
		ContentValues night = new ContentValues();
		night.put("userid", "me");
		night.put("sleepstartdatetime", "2026-12-01 23:10");
		night.put("sleependdatetime", "2026-12-02 06:40");
		night.put("awaketimes", 3);
		// One trip sleep night with three awake times; after the import, getCount returns those 3.
		tripSleep.insert(night);
		List nights = tripSleep.loadAll();
		// The first two elements of loadAll serve as the range strings for the sleep sync.
		run(new SleepDataSync(trip, "1234", (String) nights.get(0), (String) nights.get(1), handler, ctx));   // http
		tripSleep.clear();
		nights = tripSleep.loadAll();
		run(new SleepDataSync(trip, "1234", (String) nights.get(0), (String) nights.get(1), handler, ctx));
		assertEquals(3, tripSleep.findOne("2026-12-01 23:10").getCount());
		assertTrue(messages.contains(156));
	}

	@Test
	public void accountRegisterStoresItAndLoginOpensHome() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.register_submit).performClick();
		// Registration counts as done once the server has the account.
		StandInRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return standIn.server.hasAccount("user2@mail.example");
			}
		});

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_submit).performClick();
		final Intent[] next = new Intent[1];
		// The anonymous Callable cannot assign a local variable, so the one-element array carries
		// the started Intent out of the polling loop.
		StandInRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(login).getNextStartedActivity()) != null;
			}
		});
		assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
		// The login toast text is compared as shown.
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
	}
}
