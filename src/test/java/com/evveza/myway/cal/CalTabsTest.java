/*
 * Exercises the calorie-step pages reached from the home screen, using Robolectric. storeDay
 * writes calstepcountdata rows through StepDaoImpl, and openDayTab walks from the home screen to
 * the tab host and to the activity behind tab "Two". Both tests read texts and chart series off
 * that one Cal_TabActivity. The first test checks the day page and the goals typed into it, which
 * are saved in the "mywaydate" preferences. The second checks the total, weekly and yearly figures
 * and the week and month charts, and then, with Calendar.getInstance mocked, the day count of a
 * month chosen in the date picker.
 */
package com.evveza.myway.cal;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TabHost;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabIndicatorShadowTabHost;
import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.StepDaoImpl;
import com.spark.tapcheck.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The calorie-step tabs from the home screen: the day page against goals edited on it, and the
 * period totals and charts drawn from calstepcountdata rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class CalTabsTest {

	private Context context;
	private SharedPreferences prefs;
	private String today;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The same preferences file the page saves its goals into, as the calsrstep1steps and
		// calsrstep1kcal reads below show.
		prefs = context.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		// Reset before each test, so the pages start disconnected with no pending counts.
		AppUtil.calStepConnected = false;
		AppUtil.calDataList = new ArrayList<Integer>();
	}

	/**
	 * One calstepcountdata row: minutes show as the activity time (60 becomes "01:00") and
	 * exercise is read in tenths (37 becomes "3.7").
	 */
	private void storeDay(String date, int steps, int minutes, int kcal, int exercise) {
		ContentValues values = new ContentValues();
		values.put("userid", "User");
		values.put("date", date);
		values.put("stepstravelled", steps);
		values.put("timetravelled", minutes);
		values.put("caloriesburnt", kcal);
		values.put("extravelled", exercise);
		new StepDaoImpl(context).insert(values);
	}

	/** Home -> calorie-step entry -> tab host on tab 1 -> the activity tab 1 holds. */
	private Cal_TabActivity openDayTab() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_calstep).performClick();
		Tab_CalContentActivity tabs = Robolectric.buildActivity(Tab_CalContentActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		TabHost host = tabs.getTabHost();
		// The host opens on index 1, the second tab, and the asserts expect its label to be
		// yellow.
		assertEquals(1, host.getCurrentTab());
		TextView label = (TextView) host.getTabWidget().getChildAt(1).findViewWithTag("tabcp");
		assertEquals(Color.YELLOW, label.getCurrentTextColor());
		Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(
				((ShadowTabHost) Shadow.extract(host)).getSpecByTag("Two"))).getContentAsIntent();
		return Robolectric.buildActivity(Cal_TabActivity.class, content).setup().get();
	}

	/**
	 * Returns the text of the TextView with this id inside a page view.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void dayPageShowsTodayAgainstGoalsEditedOnThePage() {
		storeDay(today, 5000, 60, 250, 37);
		Cal_TabActivity page = openDayTab();
		View p1 = page.page1View;

		assertEquals("5,000", text(p1, R.id.stepprogress));
		// The distance expectations match 0.8 m per step: 5,000 steps show as 4.0 km here, and
		// 8,000 show as 6.4 in the totals.
		assertEquals("4.0", text(p1, R.id.distansprogress));
		assertEquals("250", text(p1, R.id.caloriesprogress1));
		assertEquals("50%", text(p1, R.id.protext1));
		assertEquals("50%", text(p1, R.id.protext2));
		assertEquals("8%", text(p1, R.id.protext3));
		assertEquals("01:00", text(p1, R.id.actv));
		assertEquals("4.0", text(p1, R.id.datashow1));
		assertEquals("3.7", text(p1, R.id.cal_ex_data1));

		// step goal typed and committed with Done: comma while typing, saved without it
		page.spaceEdit.setText("8000");
		// The field adds a thousands separator as the text is set, while the Done action below
		// stores the plain digits.
		assertEquals("8,000", page.spaceEdit.getText().toString());
		page.spaceEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("8000", prefs.getString("calsrstep1steps", ""));
		// 5,000 of the new 8,000 goal is 62.5%, shown cut down to "62%".
		assertEquals("62%", text(p1, R.id.protext1));

		// kcal goal committed when focus moves on to the km field
		page.calorieEdit.requestFocus();
		page.calorieEdit.setText("500");
		page.kmEdit.requestFocus();
		assertEquals("500", prefs.getString("calsrstep1kcal", ""));
		// 250 of the new 500 kcal goal is exactly 50%.
		assertEquals("50%", text(p1, R.id.protext3));
	}

	/**
	 * Same reflection read as in the sleep test, here on a chart the page holds.
	 */
	private static XYSeries series(StepChart2 chart, String name) throws Exception {
		Field f = StepChart2.class.getDeclaredField(name);
		f.setAccessible(true);
		return (XYSeries) f.get(chart);
	}

	@Test
	public void periodTotalsAndChartsComeFromTheStoredDays() throws Exception {
		storeDay(today, 5000, 60, 250, 37);
		// This older row adds to the total only, because the weekly and yearly figures below show
		// today's row alone.
		storeDay("2020-01-05", 3000, 30, 100, 10);
		Cal_TabActivity page = openDayTab();
		View p2 = page.page2View;

		// Totals over both rows: 5,000 + 3,000 = 8,000 steps, 250 + 100 = 350 kcal, 60 + 30 = 90
		// min shown as "01:30", and 37 + 10 = 47 tenths shown as "4.7".
		p2.findViewById(R.id.trip2_total).performClick();
		assertEquals("8,000", text(p2, R.id.stepdate2));
		assertEquals("6.4", text(p2, R.id.distancedate2));
		assertEquals("350", text(p2, R.id.caloriesdate2));
		assertEquals("01:30", text(p2, R.id.activitytimedate2));
		assertEquals("4.7", text(p2, R.id.cal_ex_data2));
		p2.findViewById(R.id.trip2_weekly).performClick();
		assertEquals("5,000", text(p2, R.id.stepdate2));
		p2.findViewById(R.id.trip2_yearly).performClick();
		assertEquals("250", text(p2, R.id.caloriesdate2));

		// page 3, week: seven points Sunday..Saturday, today's steps and kcal at its weekday
		int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		// chart1 is the week chart on page 3, with one point per weekday from Sunday to Saturday.
		XYSeries steps = series(page.chart1, "stepSeries");
		assertEquals(7, steps.getItemCount());
		assertEquals(5000.0, steps.getY(weekday), 0);
		assertEquals(250.0, series(page.chart1, "calorieSeries").getY(weekday), 0);
		// page 4, month: one point per day of the month, today's distance in km
		page.page4View.findViewById(R.id.trip4_monthy).performClick();
		XYSeries distance = series(page.chart4, "stepSeries");
		// getActualMaximum gives the days in the current month, for example 30 in a 30-day month;
		// the point index is the day of the month minus 1.
		assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), distance.getItemCount());
		assertEquals(4.0, distance.getY(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1), 0.001);

		// a shorter month picked while the clock is on a 31st still gets its own number of days
		try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
			Calendar on31st = new GregorianCalendar(2026, Calendar.DECEMBER, 31);
			// Each call gets its own clone, so a caller that changes its Calendar does not move
			// the clock for the next caller.
			clock.when(Calendar::getInstance).thenAnswer(call -> on31st.clone());
			((ViewPager) page.findViewById(R.id.tripviewpager)).setCurrentItem(3);
			page.page4View.findViewById(R.id.trippage4cal).performClick();
			// Passing the started Intent lets Robolectric match the request code the page used;
			// result 10 with a "gdate" extra is what DateWidget hands back.
			shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 10,
					new Intent().putExtra("gdate", "2026-11-15"));
			// A lenient Calendar set onto the 31st of a 30-day month spills into the next month,
			// so 30 points show that the count came from the picked month and not from the clock's
			// day.
			assertEquals(30, series(page.chart4, "stepSeries").getItemCount());
		}
	}
}
