/*
 * Robolectric tests for the skip-rope screens, each reached by opening HomePageActivity's
 * skip-rope entry in setUp and then starting a tab's content intent through tab(). The today tab
 * is driven by broadcasts: the services-discovered action starts the once-a-second data requests
 * that countBroadcasts checks, and today() builds the refresh intent the screen reads its numbers
 * from. Pausing that tab saves the day through SkipRopeDao by date. The target screen checks the
 * value ranges, the time picker and the bytes sent on refresh. The history tab shows twelve month
 * pages with the stored days.
 */
package com.spark.myway.skipRope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SkipRopeDao;
import com.evveza.myway.model.SkipRecord;
import com.evveza.myway.skiprope.SR_ConnectActivity;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From HomePageActivity's skip-rope entry: today's numbers refreshed and saved by date,
 * the target ranges and time picker, and the history of stored days.
 */
@RunWith(RobolectricTestRunner.class)
public class SkipRopeScreensTest {

	private Application app;
	private SharedPreferences prefs;
	/**
	 * Held as a controller so that tab() can reach the built main screen's tab host.
	 */
	private ActivityController<SkipRopeMainActivity> main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// Both flags are static, so they are reset before each test or one test's connected state
		// would start the next one's requests.
		AppUtil.skipRopeConnected = false;
		SR_ConnectActivity.active = false;
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_skiprope).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SkipRopeMainActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(SkipRopeMainActivity.class, next).setup();
	}

	/** Starts the content of the main screen's tab as the tab host would. */
	private <T extends android.app.Activity> ActivityController<T> tab(String tag, Class<T> type) {
		TabHost.TabSpec spec = shadowOf(main.get().getTabHost()).getSpecByTag(tag);
		Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		// Asserting the class checks that the tag maps to the screen the test expects before
		// building it.
		assertEquals(type.getName(), content.getComponent().getClassName());
		return Robolectric.buildActivity(type, content).setup();
	}

	private int countBroadcasts(String action) {
		int n = 0;
		// Broadcast intents accumulate over the whole test, so the counts are totals since setUp.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	/**
	 * The list holds two leading values, then today's day, month (Calendar.MONTH is zero-based,
	 * hence + 1) and two-digit year, then seconds, skips, kcal and speed. The date part is what
	 * AppUtil.buildDateString turns into the row key.
	 */
	private static Intent today(int seconds, int skips, int kcal, int speed) {
		Calendar c = Calendar.getInstance();
		return new Intent("com.spark.myway.skipRope.refresh.today.data.action").putIntegerArrayListExtra("todaySrData",
				new ArrayList<Integer>(Arrays.asList(0x82, 0, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1,
						c.get(Calendar.YEAR) % 100, seconds, skips, kcal, speed)));
	}

	@Test
	public void todayRefreshedWhileConnectedAndSavedByDateOnPause() {
		// Target index 1 with value 500 shows the goal as a skip count.
		prefs.edit().putInt("com.spark.myway.skipRope.target.index", 1).putInt("com.spark.myway.skipRope.target.value", 500)
				.commit();
		ActivityController<RopeJumping_Activity> todayTab = tab("Two", RopeJumping_Activity.class);
		RopeJumping_Activity todayScreen = todayTab.get();
		assertEquals("500", todayScreen.targetValueView.getText().toString());
		assertEquals(todayScreen.getString(R.string.activity_rope_jumping_target_skip),
				todayScreen.targetUnitView.getText().toString());
		String get = "com.spark.myway.skipRope.refresh.get.now.data.action";
		// Three seconds of idle time with no connection send no requests.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(0, countBroadcasts(get)); // not connected: no requests
		AppUtil.skipRopeConnected = true; // rope found, as SR_ConnectActivity's receiver sets it
		app.sendBroadcast(new Intent("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// After the services-discovered broadcast, two seconds of idle time give exactly two
		// requests.
		assertEquals(2, countBroadcasts(get)); // one a second once connected

		app.sendBroadcast(today(10, 0, 0, 0)); // a day that starts with 0 skips
		ShadowLooper.idleMainLooper();
		// Pausing after the zero-skip day saves a row for today. The later pause must then update
		// that row instead of adding a second one.
		todayTab.pause().resume();
		app.sendBroadcast(today(125, 200, 36, 90));
		ShadowLooper.idleMainLooper();
		assertEquals("200", todayScreen.currentValueView.getText().toString());
		assertEquals("36", todayScreen.caloriesView.getText().toString());
		assertEquals("90", todayScreen.speedView.getText().toString());
		assertEquals("5.0", todayScreen.fatBurnedView.getText().toString());
		// The time is shown as minutes and seconds: 125 s is 2 min 5 s, "02:05".
		assertEquals("02:05", todayScreen.timeView.getText().toString());

		todayScreen.findViewById(R.id.rope_jump_title_bt_refresh).performClick();
		// The refresh button marks SR_ConnectActivity active and sends one skip-count request.
		assertTrue(SR_ConnectActivity.active);
		assertEquals(1, countBroadcasts("com.spark.myway.skipRope.refresh.skip.count.action"));

		todayTab.pause();
		// The date key is built from the same date values today() uses, so it matches the row
		// saved on pause.
		String date = AppUtil.buildDateString(today(0, 0, 0, 0).getIntegerArrayListExtra("todaySrData"));
		List<SkipRecord> rows = new SkipRopeDao(app).loadList(date);
		assertEquals(1, rows.size()); // updated by date, not inserted again
		assertEquals(200, rows.get(0).getSkipCount());
		// The saved row holds the latest day, 200 skips in 125 seconds, which replaces the earlier
		// zero values.
		assertEquals(125, rows.get(0).getActivityTime());
	}

	@Test
	public void targetRangesAndPickedTimeAreSavedAndSent() {
		AppUtil.skipRopeConnected = true;
		tab("Two", RopeJumping_Activity.class).get().findViewById(R.id.rope_jump_rl_target).performClick();
		// The target screen is started from the application context, so the intent is read from
		// the app's shadow.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(RopeJumping_target_Activity.class.getName(), next.getComponent().getClassName());
		RopeJumping_target_Activity target = Robolectric.buildActivity(RopeJumping_target_Activity.class, next).setup().get();
		EditText skips = target.skipNumInput, kcal = target.kcalInput;

		target.skipRadio.setChecked(true);
		for (String bad : new String[] { "9", "350001" }) {
			skips.setText(bad);
			target.refreshButton.performClick();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// A refused skip count shows an alert and leaves the stored index at 0. The accepted
			// range, 10 to 350000, is inclusive.
			assertEquals(0, prefs.getInt("com.spark.myway.skipRope.target.index", 0));
		}
		skips.setText("350000");
		target.refreshButton.performClick();
		assertEquals(1, prefs.getInt("com.spark.myway.skipRope.target.index", 0));
		assertEquals(350000, prefs.getInt("com.spark.myway.skipRope.target.value", 0));

		target.kcalRadio.setChecked(true);
		for (String bad : new String[] { "0", "65536" }) {
			kcal.setText(bad);
			target.refreshButton.performClick();
			// Calories accept 1 to 65535. The refused values leave the index at the skip target's
			// 1.
			assertEquals(1, prefs.getInt("com.spark.myway.skipRope.target.index", 0));
		}
		kcal.setText("65535");
		target.refreshButton.performClick();
		// Index 2 stands for the calories target, 3 for time and 0 for no target.
		assertEquals(2, prefs.getInt("com.spark.myway.skipRope.target.index", 0));
		assertEquals(65535, prefs.getInt("com.spark.myway.skipRope.target.value", 0));

		target.timeView.performClick();
		Intent pick = shadowOf(target).getNextStartedActivity();
		RopeJumping_target_choose_time_Activity picker = Robolectric
				.buildActivity(RopeJumping_target_choose_time_Activity.class, pick).setup().get();
		picker.hourWheel.setCurrentItem(1);
		picker.minuteWheel.setCurrentItem(30);
		picker.okButton.performClick();
		assertEquals(521, shadowOf(picker).getResultCode());
		// 1 hour and 30 minutes come back as 1 × 3600 + 30 × 60 = 5400 seconds, with result code
		// 521.
		assertEquals(5400, shadowOf(picker).getResultIntent().getIntExtra("rope_jump_time", 0));
		// The picker's result is handed back by hand, as Robolectric does not route it to the
		// target screen.
		shadowOf(target).receiveResult(pick, 521, shadowOf(picker).getResultIntent());
		target.timeRadio.setChecked(true);
		target.refreshButton.performClick();
		assertEquals(3, prefs.getInt("com.spark.myway.skipRope.target.index", 0));
		assertEquals(5400, prefs.getInt("com.spark.myway.skipRope.target.value", 0));

		// reopened: the stored time is sent again, not the 60 s default
		RopeJumping_target_Activity again = Robolectric.buildActivity(RopeJumping_target_Activity.class).setup().get();
		shadowOf(app).clearBroadcastIntents();
		again.refreshButton.performClick();
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.spark.myway.skipRope.update_target_action", sent.getAction());
		// The value is sent low byte first: 5400 = 21 × 256 + 24, so a1 is 24 and a2 is 21, after
		// the target index in a0.
		assertEquals(Arrays.asList(3, 5400 & 0xFF, 5400 >> 8, 0, 0), Arrays.asList(sent.getIntExtra("a0", -1),
				sent.getIntExtra("a1", -1), sent.getIntExtra("a2", -1), sent.getIntExtra("a3", -1), sent.getIntExtra("a4", -1)));

		again.noTargetRadio.setChecked(true);
		again.refreshButton.performClick();
		// Choosing no target stores index 0, and the default of -1 would show if nothing were
		// written.
		assertEquals(0, prefs.getInt("com.spark.myway.skipRope.target.index", -1));
	}

	@Test
	public void historyListsStoredDaysByMonth() {
		Calendar c = Calendar.getInstance();
		// Months are padded to two digits so the strings match the stored yyyy-MM-dd dates.
		String thisMonth = c.get(Calendar.YEAR) + "-" + AppUtil.padTwoDigits(c.get(Calendar.MONTH) + 1);
		// Subtracting a month through Calendar also moves the year back when the current month is
		// January.
		c.add(Calendar.MONTH, -1);
		String lastMonth = c.get(Calendar.YEAR) + "-" + AppUtil.padTwoDigits(c.get(Calendar.MONTH) + 1);
		SkipRopeDao dao = new SkipRopeDao(app);
		for (String date : new String[] { thisMonth + "-03", lastMonth + "-17" }) {
			ContentValues v = new ContentValues();
			v.put("userid", "User");
			v.put("date", date);
			v.put("activityTime", 65);
			v.put("skipCount", 120);
			v.put("calories", 9);
			v.put("speed", 80);
			v.put("fatBurnt", 1.25);
			dao.insert(v);
		}
		RopeJumping_History_Activity history = tab("Three", RopeJumping_History_Activity.class).get();
		// The pager holds twelve month pages ending with the current month at index 11, which it
		// opens on.
		assertEquals(12, history.pages.size());
		assertEquals(11, history.viewPager.getCurrentItem());
		assertPage(history.pages.get(11), thisMonth, thisMonth + "-03");
		assertPage(history.pages.get(10), lastMonth, lastMonth + "-17");
		// Page 9, two months back, has no stored days and so an empty list.
		assertEquals(0, ((ListView) history.pages.get(9).findViewById(R.id.rope_jumping_history_list)).getCount());
	}

	private static void assertPage(android.view.View page, String month, String day) {
		assertEquals(month, ((TextView) page.findViewById(R.id.rope_jumping_history_month)).getText().toString());
		ListView list = (ListView) page.findViewById(R.id.rope_jumping_history_list);
		assertEquals(1, list.getCount());
		String row = (String) list.getItemAtPosition(0);
		// Each row starts with its date and holds the 120 skips and the 65 seconds shown as
		// "01:05".
		assertTrue(row, row.startsWith(day) && row.contains("120") && row.contains("01:05"));
	}
}
