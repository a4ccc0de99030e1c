/*
 * Drives the pedometer's trip tab on steps stored through SqliteStepRepository. Page 1 shows one
 * day against the step, km and calorie goals and moves by day. Page 2 sums by day, week, month,
 * year and total. Pages 3 and 4 chart those sums. Refresh reads a day from a reconnected
 * StepDevice and reports whether the goal was met. The static helpers open a tab, answer the date
 * picker, read text and read chart series, and SleepTrackerTest uses them too.
 */
package com.evveza.myway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TabHost;
import android.widget.TextView;

import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.os43.step.StepDevice;
import com.spark.tapcheck.R;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** The trip tab's day page, totals and charts pages, and refresh from a connected pedometer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class TabTripTest {

	private SharedPreferences prefs;
	private String today;
	private String yesterday;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// AppUtil's static state survives from one test to the next, so each field the tab reads
		// is reset. today and yesterday are computed in the same yyyy-MM-dd form as the stored
		// dates.
		AppUtil.language = "en";
		AppUtil.isConnected = false;
		AppUtil.pedometerIdRegistered = false;
		AppUtil.showTips = true;
		AppUtil.hasBluetooth = false;
		AppUtil.pedometerTargetShownDate = "";
		AppUtil.dataList = new ArrayList();
		Calendar c = Calendar.getInstance();
		today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		c.add(Calendar.DATE, -1);
		yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Home's pedometer entry opens the tab host; returns the content intent of the tab tagged tag. */
	static Intent tabIntent(String tag, int expectedCurrent) {
		// The TabHost shadow does not launch tab contents, so the content intent is taken from the
		// shadow's tab spec and each test builds that activity itself. expectedCurrent checks
		// which tab the host selected first.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_pedometer).performClick();
		TabContentActivity tabs = Robolectric.buildActivity(TabContentActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(expectedCurrent, tabs.tabHost.getCurrentTab());
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(tabs.tabHost)).getSpecByTag(tag);
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
	}

	private static TabTripActivity openTripTab() {
		Intent tab = tabIntent("Two", 1);
		assertEquals(TabTripActivity.class.getName(), tab.getComponent().getClassName());
		return Robolectric.buildActivity(TabTripActivity.class, tab).setup().get();
	}

	/** The date picker (calendar.DateWidget) answers with result 10 and "gdate". */
	static void pick(Activity activity, String date) {
		// A click that opens the picker must come first; otherwise no request is pending and this
		// line throws. The reply uses the request's own intent, so it reaches the activity that
		// asked.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.evveza.myway.calendar.DateWidget", request.getComponent().getClassName());
		shadowOf(activity).receiveResult(request, 10, new Intent().putExtra("gdate", date));
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the named private XYSeries field of StepChart2 by reflection and copies its y values
	 * in order. A wrong field name throws NoSuchFieldException.
	 */
	static double[] ys(StepChart2 chart, String name) throws Exception {
		Field f = StepChart2.class.getDeclaredField(name);
		f.setAccessible(true);
		XYSeries series = (XYSeries) f.get(chart);
		double[] y = new double[series.getItemCount()];
		for (int i = 0; i < y.length; i++) {
			y[i] = series.getY(i);
		}
		return y;
	}

	/**
	 * One stored row per call, under user "User", with active minutes, steps and kcal.
	 */
	private static void storeDay(String date, int minutes, int steps, int kcal) {
		ContentValues v = new ContentValues();
		v.put("userid", "User");
		v.put("date", date);
		v.put("timetravelled", minutes);
		v.put("stepstravelled", steps);
		v.put("caloriesburnt", kcal);
		new SqliteStepRepository(RuntimeEnvironment.getApplication()).insert(v);
	}

	@Test
	public void dayPageShowsAStoredDayAgainstGoalsSavesGoalsAndMovesByDay() {
		storeDay(today, 75, 5000, 1500);
		storeDay(yesterday, 30, 2000, 600);
		TabTripActivity trip = openTripTab();
		View p1 = trip.page1View;
		// 5000 steps at an 80 cm stride gives 4.0 km, and 75 minutes gives 01:15.
		assertEquals("5,000", text(p1, R.id.stepprogress));
		assertEquals("4.0", text(p1, R.id.distansprogress));
		assertEquals("1,500", text(p1, R.id.caloriesprogress1));
		assertEquals("01:15", text(p1, R.id.actv));
		assertEquals("3.2", text(p1, R.id.datashow1));
		// 50 % of every goal means default goals of 10000 steps, 8 km and 3000 kcal: 5000, 4.0 and
		// 1500 are half of each.
		assertEquals("50%", text(p1, R.id.protext1));
		assertEquals("50%", text(p1, R.id.protext2));
		assertEquals("50%", text(p1, R.id.protext3));

		// Goals: steps and km with Done, calories when the field loses focus.
		trip.stepGoalInput.setText("20000");
		// The field shows the goal with grouping, but the preference below keeps it as "20000".
		assertEquals("20,000", trip.stepGoalInput.getText().toString());
		trip.stepGoalInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		trip.kmGoalInput.setText("16");
		trip.kmGoalInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(trip.calGoalInput.requestFocus());
		trip.calGoalInput.setText("6000");
		// Moving focus off the calorie field is what saves its goal.
		assertTrue(trip.kmGoalInput.requestFocus());
		assertEquals("20000", prefs.getString("srstep1steps", ""));
		assertEquals("16", prefs.getString("srstep1km", ""));
		assertEquals("6000", prefs.getString("srstep1kcal", ""));
		// With the new goals, 5000/20000, 4.0/16 and 1500/6000 are each 25 %.
		assertEquals("25%", text(p1, R.id.protext1));
		assertEquals("25%", text(p1, R.id.protext2));
		assertEquals("25%", text(p1, R.id.protext3));

		// Previous day, then next up to today only.
		p1.findViewById(R.id.previousiv).performClick();
		assertEquals("2,000", text(p1, R.id.stepprogress));
		p1.findViewById(R.id.nextiv).performClick();
		// The second click would go past today, so the page stays on today's 5,000.
		p1.findViewById(R.id.nextiv).performClick();
		assertEquals("5,000", text(p1, R.id.stepprogress));

		// The date picker.
		p1.findViewById(R.id.pickcalendardate).performClick();
		pick(trip, "2024-03-13");
		assertEquals("13/3/2024(Wed)", text(p1, R.id.pickcalendardate));
		// Nothing is stored for the picked date, so the steps show 0.
		assertEquals("0", text(p1, R.id.stepprogress));
	}

	@Test
	public void totalsAndChartsComeFromStoredDays() throws Exception {
		storeDay("2024-03-10", 60, 1000, 50);
		storeDay("2024-03-13", 30, 2000, 100);
		storeDay("2024-03-17", 30, 4000, 200);
		storeDay("2024-02-20", 30, 8000, 400);
		storeDay("2023-12-31", 30, 16000, 800);
		TabTripActivity trip = openTripTab();
		ViewPager pager = (ViewPager) trip.findViewById(R.id.tripviewpager);

		// Page 2: day, week (Sun 10 - Sat 16), month, year and total.
		pager.setCurrentItem(1);
		View p2 = trip.page2View;
		p2.findViewById(R.id.trip2_cal).performClick();
		pick(trip, "2024-03-13");
		// The week from Sunday the 10th to Saturday the 16th holds 1000 + 2000 = 3000, and the
		// 17th is a Sunday in the next week. March adds 4000 to make 7000. 2024 adds the 8000 from
		// February to make 15000. The total adds the 16000 from 2023 to make 31000.
		assertEquals("2,000", text(p2, R.id.stepdate2));
		int[] tabs = { R.id.trip2_weekly, R.id.trip2_monthy, R.id.trip2_yearly, R.id.trip2_total };
		String[] steps = { "3,000", "7,000", "15,000", "31,000" };
		for (int i = 0; i < tabs.length; i++) {
			p2.findViewById(tabs[i]).performClick();
			assertEquals(steps[i], text(p2, R.id.stepdate2));
		}
		// Still on the total: 31000 steps at 0.8 m is 24.8 km, calories are 50+100+200+400+800 =
		// 1550, and minutes are 60 + 4 × 30 = 180, shown as 03:00.
		assertEquals("24.8", text(p2, R.id.distancedate2));
		assertEquals("1,550", text(p2, R.id.caloriesdate2));
		assertEquals("03:00", text(p2, R.id.activitytimedate2));

		// Page 3: steps/calories by week (Sun..Sat, empty days below the axis), month and year.
		pager.setCurrentItem(2);
		trip.page3View.findViewById(R.id.trippage3cal).performClick();
		pick(trip, "2024-03-13");
		// Index 0 is Sunday the 10th and index 3 is Wednesday the 13th. The five days with nothing
		// stored sit at -115.
		assertArrayEquals(new double[] { 1000, -115, -115, 2000, -115, -115, -115 }, ys(trip.page3Chart, "stepSeries"), 0);
		assertEquals(100, ys(trip.page3Chart, "calorieSeries")[3], 0);
		trip.page3View.findViewById(R.id.trip3_monthy).performClick();
		double[] month = ys(trip.page3Chart, "stepSeries");
		assertEquals(31, month.length);
		// Month index 9 is the 10th and index 16 is the 17th.
		assertEquals(1000, month[9], 0);
		assertEquals(4000, month[16], 0);
		trip.page3View.findViewById(R.id.trip3_yearly).performClick();
		double[] year = ys(trip.page3Chart, "stepSeries");
		assertEquals(12, year.length);
		// Year index 1 is February (8000) and index 2 is March (1000 + 2000 + 4000).
		assertEquals(8000, year[1], 0);
		assertEquals(7000, year[2], 0);

		// Page 4: distance (80 cm stride) and active hours by week.
		pager.setCurrentItem(3);
		trip.page4View.findViewById(R.id.trippage4cal).performClick();
		pick(trip, "2024-03-13");
		// Sunday the 10th's 1000 steps at 0.8 m is 0.8 km, and its 60 active minutes are 1.0 hour.
		assertEquals(0.8, ys(trip.page4Chart, "stepSeries")[0], 1e-9);
		assertEquals(1.0, ys(trip.page4Chart, "calorieSeries")[0], 1e-9);
	}

	@Test
	public void refreshWithConnectedDeviceStoresTheDayAndClosesItsDialogWithTheTargetResult() {
		StepDevice.reset();
		// The third argument, 75, is what ends up stored as "srstep1lastpower".
		StepDevice device = StepDevice.reconnectSaved(1, 0, 75);
		TabTripActivity trip = openTripTab();
		View refresh = trip.findViewById(R.id.triprefreshiv);
		assertTrue(refresh.isClickable());
		Calendar c = Calendar.getInstance();
		int dd = c.get(Calendar.DATE), mm = c.get(Calendar.MONTH) + 1, yy = c.get(Calendar.YEAR) - 2000;

		// 1000 steps, 0.8 km, 50 kcal: below every goal.
		refresh.performClick();
		assertTrue(trip.syncDialog.isShowing());
		StepDevice.idle();
		// idle lets the device handle the refresh request before the bytes it wrote are compared.
		assertArrayEquals(new byte[] { 0x34, 1, 0 }, device.written());
		device.notifyBytes(0x82, 0, dd, mm, yy, 20, 0, 0xE8, 0x03, 0, 0, 50, 0);
		assertFalse(trip.syncDialog.isShowing());
		// The day sent by the device is stored and shown as 1,000 steps, below the default 10000
		// goal, so the not-reached message is the latest alert.
		assertEquals("1,000", text(trip.page1View, R.id.stepprogress));
		assertEquals(75, prefs.getInt("srstep1lastpower", -1));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(trip.getString(R.string.trippage1_not_reach_target), shadowOf(result).getMessage().toString());

		// The device's newer record for today (12000 steps) replaces it: target reached.
		refresh.performClick();
		StepDevice.idle();
		device.notifyBytes(0x82, 0, dd, mm, yy, 90, 0, 0xE0, 0x2E, 0, 0, 0x58, 0x02);
		assertFalse(trip.syncDialog.isShowing());
		// The second record for the same date replaces the first instead of adding to it: 12,000,
		// not 13,000. Reaching the default 10000 goal shows the reached message.
		assertEquals("12,000", text(trip.page1View, R.id.stepprogress));
		result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(trip.getString(R.string.trippage1_reach_target), shadowOf(result).getMessage().toString());
		// The date the goal message was shown is kept as today in yyyy-MM-dd.
		assertEquals(today, AppUtil.pedometerTargetShownDate);
	}
}
