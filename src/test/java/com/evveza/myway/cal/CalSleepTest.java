/*
 * Drives the sleep tab through Robolectric, with a night written straight into the databases.
 * storeNight adds one SleepDao row from 01:00 to 07:00 today and two SleepFragmentDao rows that
 * hold its 18 code bytes. The first test walks from the home screen to the tab host and then to
 * the activity behind tab tag "Three", lets background loading finish with settle, and reads the
 * phase texts, the week chart series and the weekly list. The second test presses refresh with
 * counts pending, then checks that destroying the page removes its receiver.
 */
package com.evveza.myway.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabIndicatorShadowTabHost;
import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao;
import com.evveza.myway.dao.SleepFragmentDao;
import com.spark.tapcheck.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The sleep tab: last night split into awake, light and deep phases from its stored fragments,
 * and the same night in the weekly list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class CalSleepTest {

	private Context context;
	/**
	 * Today's date plus " 01:00", shared by the sleep row, both fragment rows and the derived end
	 * time.
	 */
	private String start;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		start = today + " 01:00";
		// These AppUtil statics are set before every test, so each test starts disconnected, with
		// empty lists and English text, whatever an earlier test left behind.
		AppUtil.calStepConnected = false;
		AppUtil.calDataList = new ArrayList<Integer>();
		AppUtil.historyList = new ArrayList();
		AppUtil.currentDate = "";
		AppUtil.language = "en";
	}

	/** A night of 360 minutes stored as 18 bytes of 2-bit codes, in two fragments. */
	private void storeNight() {
		ContentValues night = new ContentValues();
		night.put("userid", "User");
		night.put("sleepstartdatetime", start);
		// substring(0, 11) keeps "yyyy-MM-dd " including the space, so the night ends at 07:00 the
		// same day and spans 360 minutes.
		night.put("sleependdatetime", start.substring(0, 11) + "07:00");
		// Here "fragment" is the total byte count, 18, which matches the 16 + 2 bytes written into
		// the fragment rows below.
		night.put("fragment", 18);
		new SleepDao(context).insert(night);
		// 4 bytes of code 0 (awake, 80 min), 6 of code 1 (120 min), 8 of code 2 (160 min)
		int[] codes = { 0x00, 0x00, 0x00, 0x00, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0xAA, 0xAA, 0xAA, 0xAA, 0xAA, 0xAA,
				0xAA, 0xAA };
		// A fragment row holds at most 16 bytes in data_0 to data_15, so fragment 1 takes
		// codes[0..15] and fragment 2 the last two; for example, fragment 2 with i = 1 reads
		// codes[(2 - 1) * 16 + 1], which is codes[17].
		for (int fragment = 1; fragment <= 2; fragment++) {
			ContentValues values = new ContentValues();
			values.put("userid", "User");
			values.put("date", start);
			values.put("sleepindex", 1);
			values.put("fragmentindex", fragment);
			// 360 minutes over 18 bytes is 20 minutes a byte, so each 2-bit code covers 5 minutes:
			// 0x55 holds four codes of 1 and 0xAA four codes of 2.
			int len = fragment == 1 ? 16 : 2;
			values.put("fragmentlen", len);
			for (int i = 0; i < len; i++) {
				values.put("data_" + i, codes[(fragment - 1) * 16 + i]);
			}
			new SleepFragmentDao(context).insert(values);
		}
	}

	/**
	 * Idles the main looper twenty times with a 50 ms sleep before each idle, about one second in
	 * all, so results that background loading posts back to the main thread run before the asserts
	 * read the views.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Builds the expected duration from the page's own hour and minute unit strings, so the
	 * asserts follow the app's resources; sep is a space for the totals and "\r\n" for the phase
	 * texts, which split hours and minutes with a line break.
	 */
	private String minutes(Cal_TabSleepTrackerActivity page, int h, int m, String sep) {
		return h + page.getString(R.string.tabsleep_tracker_activity_h) + sep + m
				+ page.getString(R.string.tabsleep_tracker_activity_m);
	}

	/**
	 * Reads a private XYSeries field of StepChart2 by reflection from the page's chartCreator,
	 * because this test is outside the chart package.
	 */
	private static XYSeries series(Cal_TabSleepTrackerActivity page, String name) throws Exception {
		Field f = StepChart2.class.getDeclaredField(name);
		f.setAccessible(true);
		return (XYSeries) f.get(page.chartCreator);
	}

	@Test
	public void lastNightIsSplitIntoPhasesAndListedOnceInItsWeek() throws Exception {
		storeNight();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_calstep).performClick();
		Tab_CalContentActivity tabs = Robolectric.buildActivity(Tab_CalContentActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		TabHost host = tabs.getTabHost();
		// Index 2 is the third tab; the test expects the selected tab's label to be yellow and the
		// previous tab's label white.
		host.setCurrentTab(2);
		assertEquals(Color.YELLOW,
				((TextView) host.getTabWidget().getChildAt(2).findViewWithTag("tabcp")).getCurrentTextColor());
		assertEquals(Color.WHITE,
				((TextView) host.getTabWidget().getChildAt(1).findViewWithTag("tabcp")).getCurrentTextColor());
		// The page is built from the Intent stored on the spec tagged "Three", so it opens with
		// the same extras the tab host would give it.
		Cal_TabSleepTrackerActivity page = Robolectric.buildActivity(Cal_TabSleepTrackerActivity.class,
				((ShadowTabHost.ShadowTabSpec) Shadow.extract(((ShadowTabHost) Shadow.extract(host))
						.getSpecByTag("Three"))).getContentAsIntent()).setup().get();
		settle();

		assertEquals("01:00", page.startTimeText.getText().toString());
		assertEquals("07:00", page.endTimeText.getText().toString());
		assertEquals(minutes(page, 6, 0, " "), page.allTimeText.getText().toString());
		// Worked through the bytes: awake is 4 × 20 = 80 min (1 h 20), light is 6 × 20 = 120 min
		// (2 h), deep is 8 × 20 = 160 min (2 h 40), and slept time is light plus deep, 280 min (4
		// h 40), out of 6 h in bed.
		assertEquals(minutes(page, 1, 20, "\r\n"), page.awakeTimeText.getText().toString());
		assertEquals(minutes(page, 2, 0, "\r\n"), page.lightSleepTimeText.getText().toString());
		assertEquals(minutes(page, 2, 40, "\r\n"), page.asleepTimeText.getText().toString());
		assertEquals(minutes(page, 4, 40, " "), page.sleptTimeText.getText().toString());

		// page 3, week chart: the night's hours and efficiency at today's weekday
		int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(6.0, series(page, "stepSeries").getY(weekday), 0.001);
		// The efficiency point is slept over total minutes and is not rounded: 280 × 100 / 360 ≈
		// 77.78.
		assertEquals(280 * 100.0 / 360, series(page, "calorieSeries").getY(weekday), 0.001);

		page.weeklyTab.performClick();
		settle();
		ListAdapter list = page.sleepListView.getAdapter();
		// The night must appear exactly once in this week's list.
		assertEquals(1, list.getCount());
		View row = list.getView(0, null, page.sleepListView);
		assertEquals(minutes(page, 4, 40, " "), ((TextView) row.findViewById(R.id.cal_stasleeptimetv)).getText().toString());
		assertEquals(minutes(page, 1, 20, " "), ((TextView) row.findViewById(R.id.cal_stawaketimetv)).getText().toString());
		// The list shows the same 77.78 cut down to a whole number, "77%", rather than rounded to
		// 78.
		assertEquals("77%", ((TextView) row.findViewById(R.id.cal_steffecientv)).getText().toString());
	}

	@Test
	public void refreshWithOnlySleepRecordsPendingAsksForThemAndDestroyUnregisters() {
		// Built without any stored night, so only the pending counts below drive the refresh.
		ActivityController<Cal_TabSleepTrackerActivity> controller = Robolectric
				.buildActivity(Cal_TabSleepTrackerActivity.class).setup();
		Cal_TabSleepTrackerActivity page = controller.get();
		AppUtil.calDataList.add(0); // no step records
		AppUtil.calDataList.add(3); // three sleep records
		AppUtil.calDataList.add(75);
		// Clicking the refresh icon with step and sleep counts waiting in calDataList should start
		// the sync.
		page.findViewById(R.id.cal_sleep_strefreshiv).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(page.loading); // the sync dialog is up and the device is asked for the records

		// After destroy, none of the application's registered receivers may be the page's
		// refreshReceiver, so onDestroy has to unregister it.
		controller.destroy();
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertTrue(registered.getBroadcastReceiver() != page.refreshReceiver);
		}
	}
}
