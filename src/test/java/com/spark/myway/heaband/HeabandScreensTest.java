/*
 * Robolectric tests for the headband screens: the day page with its goal rings and day arrows, the
 * page-two day and total sums, the step refresh, the step detail chart, the sleep tracker pages
 * and the goal entry ranges. Each test writes rows straight into the app database through
 * DatabaseHelper, or goal values into the "mywaydate" preferences, then builds the screen and
 * reads its text views, ring fields and chart series. Several screens load data on worker threads,
 * so chart and sleep assertions poll through await, which also drains the main looper. setUp
 * clears the static connection flag and device name before each test, because those statics
 * outlive a single test.
 */
package com.spark.myway.heaband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.os43.heaband.HB_ConnectActivity;
import com.spark.tapcheck.R;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** The headband day page, period sums, refresh, detail chart, sleep and goal ranges. */
@RunWith(RobolectricTestRunner.class)
public class HeabandScreensTest {

	private Application app;
	private SharedPreferences prefs;
	/**
	 * Both dates are yyyy-MM-dd strings, the same form the tests use for row dates and compare
	 * with page1Date, so inserted rows land on the days the screens show.
	 */
	private String today;
	private String yesterday;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Goal values are written here before a screen is built, and the refresh test reads
		// hbStepLastRefresh back from the same store.
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		yesterday = AppUtil.getPreviousDate(today);
		// Static fields keep their values between tests in the same JVM, so a test that sets the
		// headband as connected would otherwise leak that state into the next one.
		AppUtil.headbandConnected = false;
		Heaband_Activity.deviceName = "";
	}

	private static void idle() {
		// Runs every task already queued on the main looper, such as broadcast deliveries and
		// posted UI updates, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screens' worker threads, whose results arrive as main-thread messages. */
	private static void await(BooleanSupplier done) {
		// Polls at most 100 times with a 30 ms sleep each, about 3 seconds in all. Each pass idles
		// the main looper so that results the worker threads post there get applied. The final
		// assertTrue fails the test if the condition never came true.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private SQLiteDatabase db() {
		// A new helper is opened on every call. The rows are therefore in the database the screens
		// read before any activity is built.
		return new DatabaseHelper(app).getWritableDatabase();
	}

	/** One hbstepcountdata row: minutes, steps, kcal, ex x10, km x10. */
	private void stepDay(String date, int minutes, int steps, int kcal, int ex, int km) {
		// The userid is 'User' and floors is fixed at 0. Minutes, steps and kcal are stored as
		// given, while ex and distance are stored as ten times the shown value, so 25 appears as
		// "2.5".
		db().execSQL("insert into hbstepcountdata(userid,date,timetravelled,stepstravelled,caloriesburnt,extravelled,distance,floors)"
				+ " values('User',?,?,?,?,?,?,0)", new Object[] { date, minutes, steps, kcal, ex, km });
	}

	private void stepSlot(String date, int slot, int steps) {
		// Each slot covers 15 minutes, and slotindex is the position the daily chart plots it at,
		// for example slot 5 at x = 5.
		db().execSQL("insert into hbStepDetail(userid,date,slotindex,mins,step,kcal,ex,floors) values('User',?,?,15,?,0,0,0)",
				new Object[] { date, slot, steps });
	}

	private static String text(android.app.Activity a, int id) {
		// Reads the shown text as a String so it can be compared with the formatted numbers, which
		// use a thousands separator.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int ring(android.app.Activity a, int id, String field) {
		// The ring views keep max and progress in fields with no getter in use here, so they are
		// read by reflection and cast to Integer.
		return (Integer) ReflectionHelpers.getField(a.findViewById(id), field);
	}

	@Test
	public void homeEntryOpensDayPageWithGoalRingsAndDayNavigation() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_headband).performClick();
		// The headband entry only starts an intent. The test therefore builds Heaband_MainActivity
		// from that intent itself, as Robolectric does not launch it.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Heaband_MainActivity.class.getName(), next.getComponent().getClassName());
		Heaband_MainActivity main = Robolectric.buildActivity(Heaband_MainActivity.class, next).setup().get();
		// The main screen opens on its second tab, index 1, not the first.
		assertEquals(1, main.tabHost.getCurrentTab());

		// Only the step goal is stored. The calories ring's max of 3000 is what the screen uses
		// when no calories goal has been stored.
		prefs.edit().putInt("com.spark.myway.heaband.target.step.value", 8000).commit();
		stepDay(today, 30, 4000, 0, 10, 25);
		// Yesterday's row gives the previous arrow a day with different numbers to show.
		stepDay(yesterday, 60, 1234, 77, 5, 9);
		Heaband_Activity day = Robolectric.buildActivity(Heaband_Activity.class).setup().get();
		// A day with 0 kcal still shows its steps.
		assertEquals("4,000", text(day, R.id.hb_activity_page1_steps));
		assertEquals("8,000", text(day, R.id.hb_activity_page1_target_steps));
		assertEquals(8000, ring(day, R.id.hb_page1_progress_steps, "max"));
		assertEquals(4000, ring(day, R.id.hb_page1_progress_steps, "progress"));
		assertEquals(3000, ring(day, R.id.hb_page1_progress_calories, "max"));
		// The kilometre ring's progress is the raw stored value, 25, while the text divides it by
		// ten to show "2.5".
		assertEquals(25, ring(day, R.id.hb_page1_progress_kilometer, "progress"));
		assertEquals("2.5", text(day, R.id.hb_activity_page1_kilometer));

		day.findViewById(R.id.hb_activity_page1_previousiv).performClick();
		assertEquals("1,234", text(day, R.id.hb_activity_page1_steps));
		assertEquals("77", text(day, R.id.hb_activity_page1_calories));
		day.findViewById(R.id.hb_activity_page1_nextiv).performClick();
		// Two clicks on next after one on previous end on today, not tomorrow. The first click
		// returns to today and the second does not move past it.
		day.findViewById(R.id.hb_activity_page1_nextiv).performClick();
		assertEquals(today, day.page1Date);
		assertEquals("4,000", text(day, R.id.hb_activity_page1_steps));

		day.findViewById(R.id.hb_page1_progress_steps).performClick();
		Intent detail = shadowOf(day).getNextStartedActivity();
		assertEquals(Step_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		// The step ring opens the detail screen with skipType 11, the value the detail test also
		// passes to get the same screen.
		assertEquals(11, detail.getIntExtra("skipType", 0));
	}

	@Test
	public void pageTwoSumsTotalAndDay() {
		stepDay(today, 30, 4000, 100, 10, 25);
		stepDay(yesterday, 60, 1234, 77, 5, 9);
		Heaband_Activity day = Robolectric.buildActivity(Heaband_Activity.class).setup().get();
		// Before the total button is pressed, page two shows only today's row.
		assertEquals("4,000", text(day, R.id.hb_activity_page2_tv_steps));
		day.findViewById(R.id.hb_activity_page2_total).performClick();
		// With total, page two sums every row: steps 4000 + 1234 = 5234, kcal 100 + 77 = 177, and
		// distance (25 + 9) / 10 = 3.4.
		assertEquals("5,234", text(day, R.id.hb_activity_page2_tv_steps));
		assertEquals("177", text(day, R.id.hb_activity_page2_tv_calories));
		assertEquals("3.4", text(day, R.id.hb_activity_page2_tv_distance));
	}

	@Test
	public void refreshAsksForStepDataAndClosesOnFinish() {
		AppUtil.headbandConnected = true;
		// Setting stepDataCount to 2 before the screen is built gives the refresh a pending step
		// count to sync.
		HB_ConnectActivity.stepDataCount = 2;
		Heaband_Activity day = Robolectric.buildActivity(Heaband_Activity.class).setup().get();
		idle();
		day.findViewById(R.id.hb_refresh).performClick();
		boolean asked = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			// The refresh button asks for data by broadcast, so the test looks through every
			// broadcast sent so far for that action.
			asked |= "com.spark.myway.heaband.update.step.data".equals(sent.getAction());
		}
		assertTrue(asked);
		assertTrue(day.syncProgressDialog.isShowing());
		// The dialog only closes when this finish broadcast arrives. idle() then delivers it on
		// the main looper before the check.
		app.sendBroadcast(new Intent("com.evveza.myway.os43.heaband.finish.step.dialog.action"));
		idle();
		assertFalse(day.syncProgressDialog.isShowing());
		// A finished sync stores today as the last step refresh date.
		assertEquals(today, prefs.getString("hbStepLastRefresh", ""));
	}

	@Test
	public void detailChartShowsSlotsOfPickedDayAndDaysOfWeek() {
		stepDay(today, 30, 4000, 100, 10, 25);
		// Slots 5 and 6 hold today's 300 and 100 steps. Yesterday's slot 3 only shows once
		// yesterday is picked in the calendar.
		stepSlot(today, 5, 300);
		stepSlot(today, 6, 100);
		stepSlot(yesterday, 3, 50);
		ActivityController<Step_Detail_Activity> controller = Robolectric.buildActivity(Step_Detail_Activity.class,
				new Intent(app, Step_Detail_Activity.class).putExtra("skipType", 11)).setup();
		final Step_Detail_Activity detail = controller.get();
		// The chart's XYSeries is read by reflection. Each view change rebuilds the points in this
		// same series object, so one reference serves all the awaits.
		final XYSeries series = (XYSeries) ReflectionHelpers.getField(detail.chart, "series");
		// Weekly: one point per day, today's steps on today's weekday.
		await(() -> series.getItemCount() == 7);
		// DAY_OF_WEEK runs from Sunday = 1, so subtracting 1 gives the weekly chart's x index,
		// with Sunday at 0.
		int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(4000, series.getY(weekday), 0);

		detail.findViewById(R.id.hb_step_detail_daily).performClick();
		// The daily view has 96 points, one for each 15-minute slot of the day (96 × 15 = 1440
		// minutes).
		await(() -> series.getItemCount() == 96 && series.getY(5) == 300);
		assertEquals(100, series.getY(6), 0);
		// Yearly: one point per month.
		detail.findViewById(R.id.hb_step_detail_yearly).performClick();
		// Calendar.MONTH is zero-based, which matches the yearly chart's x index for the current
		// month.
		await(() -> series.getItemCount() == 12 && series.getY(Calendar.getInstance().get(Calendar.MONTH)) == 4000);
		detail.findViewById(R.id.hb_step_detail_daily).performClick();
		await(() -> series.getItemCount() == 96 && series.getY(5) == 300);

		// A date picked in the calendar is the day shown.
		detail.findViewById(R.id.hb_activity_detail_pickcalendardate).performClick();
		// The calendar screen's answer comes back with result code 10 and the picked date under
		// "gdate", here yesterday.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), 10, new Intent().putExtra("gdate", yesterday));
		// The new date only takes effect through pause and resume, which reload the chart.
		controller.pause().resume();
		await(() -> series.getItemCount() == 96 && series.getY(3) == 50);
		// Today's slot 5 drops to 0 once yesterday is shown, which proves the data was reloaded
		// and not added to.
		assertEquals(0, series.getY(5), 0);
	}

	@Test
	public void sleepNightInPhasesListAndRefresh() {
		// The night runs from yesterday 22:00 to today 05:20, which is 440 minutes in bed.
		String start = yesterday + " 22:00";
		db().execSQL("insert into hbsleeptrackerdata(userid,sleepstartdatetime,sleependdatetime,fragment) values('User',?,?,20)",
				new Object[] { start, today + " 05:20" });
		// 20 sample bytes of four 5-minute codes each: 10 all deep (2), 6 all light (1), 4 all awake (0).
		StringBuilder cols = new StringBuilder();
		StringBuilder vals = new StringBuilder();
		// Fragment 1 holds 16 bytes: 10 deep and 6 light. Fragment 2 adds 4 awake bytes, giving 20
		// in all. Each byte covers four 5-minute codes, so 20 minutes: deep is 10 × 20 = 200
		// minutes, light 6 × 20 = 120 and awake 4 × 20 = 80.
		for (int i = 0; i < 16; i++) {
			cols.append(",data_").append(i);
			vals.append(",").append(i < 10 ? 0xAA : 0x55);
		}
		db().execSQL("insert into hbsleepfragmentsqldata(userid,date,sleepindex,fragmentindex,fragmentlen" + cols
				+ ") values('User',?,0,1,16" + vals + ")", new Object[] { start });
		// Four zero bytes make every code awake, so this fragment alone supplies the 80 awake
		// minutes.
		db().execSQL("insert into hbsleepfragmentsqldata(userid,date,sleepindex,fragmentindex,fragmentlen,data_0,data_1,data_2,data_3)"
				+ " values('User',?,0,2,4,0,0,0,0)", new Object[] { start });
		AppUtil.headbandConnected = true;
		// The sleep screen is built with the headband marked connected and one sleep fragment
		// counted.
		HB_ConnectActivity.sleepFragmentCount = 1;

		final Heaband_Sleep_Tracker_Activity sleep = Robolectric.buildActivity(Heaband_Sleep_Tracker_Activity.class).setup().get();
		idle();
		// The night is stored under its start date, yesterday, so page 1 has to step back one day
		// to show it.
		sleep.findViewById(R.id.hb_sleep_page1_previousiv).performClick();
		await(() -> text(sleep, R.id.hb_sleep_page1_inbed).length() > 0 && !text(sleep, R.id.hb_sleep_page1_starttime).isEmpty());
		assertEquals("7h 20min", text(sleep, R.id.hb_sleep_page1_inbed));
		assertEquals("3h\r\n20min", text(sleep, R.id.hb_sleep_page1_deep_time));
		assertEquals("2h\r\n0min", text(sleep, R.id.hb_sleep_page1_light_time));
		assertEquals("1h\r\n20min", text(sleep, R.id.hb_sleep_page1_disrupt_time));
		// Time slept is time in bed minus time awake: 440 − 80 = 360 minutes, shown as "6h 0min".
		assertEquals("6h 0min", text(sleep, R.id.hb_sleep_page1_you_slept_value_tv));

		// Page 2, by day then by week, around the night's date.
		sleep.findViewById(R.id.hb_sleep_page2_previousiv).performClick();
		await(() -> sleep.page2ListView.getAdapter() != null && sleep.page2ListView.getAdapter().getCount() == 1);
		View row = sleep.page2ListView.getAdapter().getView(0, null, sleep.page2ListView);
		assertEquals("6h 0min", ((TextView) row.findViewById(R.id.cal_stasleeptimetv)).getText().toString());
		assertEquals("1h 20min", ((TextView) row.findViewById(R.id.cal_stawaketimetv)).getText().toString());
		// Efficiency is 360 × 100 / 440 = 81.8, shown as "81%", so the fraction is cut off rather
		// than rounded up.
		assertEquals("81%", ((TextView) row.findViewById(R.id.cal_steffecientv)).getText().toString());
		for (int tab : new int[] { R.id.hb_sleep_page2_monthly, R.id.hb_sleep_page2_yearly }) {
			// Each tab must put in a new adapter. Comparing with the old one by identity stops the
			// await passing on the previous list.
			final Object before = sleep.page2ListView.getAdapter();
			sleep.findViewById(tab).performClick();
			await(() -> sleep.page2ListView.getAdapter() != before && sleep.page2ListView.getAdapter().getCount() == 1);
		}

		// Page 3, the week chart: hours and efficiency of the night on its weekday.
		Calendar night = Calendar.getInstance();
		night.add(Calendar.DATE, -1);
		// If yesterday was a Saturday, today starts a new Sunday-first week, and the week chart
		// must step back one week to reach the night.
		if (night.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			sleep.findViewById(R.id.hb_sleep_page3_previousiv).performClick();
		}
		final int x = night.get(Calendar.DAY_OF_WEEK) - 1;
		// The sleep chart reuses the step chart's stepSeries and calorieSeries fields for hours
		// and efficiency.
		final XYSeries hours = (XYSeries) ReflectionHelpers.getField(sleep.chartFactory, "stepSeries");
		final XYSeries efficiency = (XYSeries) ReflectionHelpers.getField(sleep.chartFactory, "calorieSeries");
		await(() -> hours.getItemCount() > x && hours.getY(x) > 0);
		// Hours are time in bed, 440 / 60 ≈ 7.33. Efficiency is the same 81.8 as the list, without
		// the cut-off.
		assertEquals(440 / 60.0, hours.getY(x), 0.001);
		assertEquals(360 * 100 / 440.0, efficiency.getY(x), 0.001);

		sleep.findViewById(R.id.hb_sleep_refresh).performClick();
		boolean asked = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			asked |= "com.spark.myway.heaband.update.sleep.data".equals(sent.getAction());
		}
		assertTrue(asked);
		assertTrue(sleep.syncDialog.isShowing());
		app.sendBroadcast(new Intent("com.evveza.myway.os43.heaband.finish.sleep.dialog.action"));
		idle();
		assertFalse(sleep.syncDialog.isShowing());
	}

	@Test
	public void goalEntriesOutsideTheirRangesPutTheStoredValueBack() {
		// Only the step and floor goals are stored. The calories, distance and ex values a refused
		// entry falls back to, 3000, 10.0 and 5.0, are what the screen uses when nothing is
		// stored.
		prefs.edit().putInt("com.spark.myway.heaband.target.step.value", 7000)
				.putInt("com.spark.myway.heaband.target.floor.value", 20).commit();
		Set_goal_Activity goal = Robolectric.buildActivity(Set_goal_Activity.class).setup().get();
		int[] ids = { R.id.hb_edit_step, R.id.hb_edit_calories, R.id.hb_edit_distance, R.id.hb_edit_ex, R.id.hb_edit_floors };
		// The accepted bounds are inclusive: steps from 10 to 350000, calories and floors from 1
		// to 65535, distance from 0.1 to 999.9 and ex from 0.1 to 99.9. Each bad value lies just
		// past one bound, and a lone "." is also refused for the decimal fields.
		String[][] ok = { { "10", "350000" }, { "1", "65535" }, { "0.1", "999.9" }, { "0.1", "99.9" }, { "1", "65535" } };
		String[][] bad = { { "9", "350001" }, { "0", "65536" }, { "0.0", "1000.0", "." }, { "0.0", "100.0", "." }, { "0", "65536" } };
		String[] stored = { "7000", "3000", "10.0", "5.0", "20" };
		for (int i = 0; i < ids.length; i++) {
			EditText edit = (EditText) goal.findViewById(ids[i]);
			for (String value : bad[i]) {
				// The dialog record is cleared before each entry, so a null afterwards means this
				// entry raised no alert.
				ShadowAlertDialog.reset();
				edit.setText(value);
				edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
				// The entered value is the failure message. A refused entry puts back the stored
				// goal, not the previous entry.
				assertEquals(value, stored[i], edit.getText().toString());
				assertTrue(value, ShadowAlertDialog.getLatestAlertDialog() != null);
			}
			for (String value : ok[i]) {
				ShadowAlertDialog.reset();
				edit.setText(value);
				edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
				assertEquals(value, edit.getText().toString());
				assertEquals(value, null, ShadowAlertDialog.getLatestAlertDialog());
			}
		}
		// Update with a cleared field refuses the goal instead of closing the screen.
		AppUtil.headbandConnected = true;
		// The screen is rebuilt with the headband connected, which is the state in which the
		// update button sends goals.
		goal = Robolectric.buildActivity(Set_goal_Activity.class).setup().get();
		((EditText) goal.findViewById(R.id.hb_edit_distance)).setText("");
		ShadowAlertDialog.reset();
		goal.findViewById(R.id.hb_edit_goal_update).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);
	}
}
