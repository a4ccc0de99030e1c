/*
 * Drives the sleep tracker tab of the pedometer tab host over rows stored through SleepDao2. The
 * day page shows the day's longest sleep and its efficiency. The list page counts records for a
 * day, week or month. The chart page plots hours and efficiency per day. Refresh reads a record
 * from a reconnected StepDevice. Pages load off the main thread, so the tests poll with await
 * while the main looper runs. The date picker helpers and the chart reader come from TabTripTest.
 */
package com.evveza.myway;

import static com.evveza.myway.TabTripTest.pick;
import static com.evveza.myway.TabTripTest.text;
import static com.evveza.myway.TabTripTest.ys;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.os43.step.StepDevice;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/** The sleep tracker tab's longest sleep, list, chart and refresh over sleeptrackerdata. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class SleepTrackerTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// AppUtil fields are static and keep their values between tests, so each one the tab reads
		// is reset here.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		AppUtil.language = "en";
		AppUtil.pedometerConnected = false;
		AppUtil.pedometerIdRegistered = false;
		AppUtil.dataList = new ArrayList();
		// Wednesday 13 March 2024: a 6 h night with 36 min awake (90 %) and a 30 min nap; more nights that week and month.
		storeSleep("2024-03-13 01:00", "2024-03-13 07:00", 36);
		storeSleep("2024-03-13 13:00", "2024-03-13 13:30", 0);
		// 22:00 to 06:00 is 8 h and starts on Saturday the 16th, the last day of the week of the
		// 13th (Sunday the 10th to Saturday the 16th). The 28 March night is 7 h. The 2 April
		// night falls outside both that week and March.
		storeSleep("2024-03-16 22:00", "2024-03-17 06:00", 48);
		storeSleep("2024-03-28 23:00", "2024-03-29 06:00", 42);
		storeSleep("2024-04-02 23:00", "2024-04-03 06:00", 42);
	}

	private static void storeSleep(String start, String end, int awake) {
		ContentValues v = new ContentValues();
		v.put("userid", "User");
		v.put("sleepstartdatetime", start);
		v.put("sleependdatetime", end);
		v.put("awaketimes", awake);
		new SleepDao2(RuntimeEnvironment.getApplication()).insert(v);
	}

	/** The pages load on threads and report through the main looper: wait until done holds. */
	private static void await(Callable<Boolean> done) throws Exception {
		// Up to 250 rounds of 20 ms, about 5 s, each followed by running the main looper's pending
		// messages. The final assertTrue fails the test if the condition never became true.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static TabSleepTrackerActivity openSleepTab() throws Exception {
		Intent tab = TabTripTest.tabIntent("Three", 1);
		assertEquals(TabSleepTrackerActivity.class.getName(), tab.getComponent().getClassName());
		// The tab's first list and week chart are built for today, so the wait checks only that a
		// week of 7 points is present.
		final TabSleepTrackerActivity sleep = Robolectric.buildActivity(TabSleepTrackerActivity.class, tab).setup().get();
		// the first list and week chart (today) are in
		await(() -> sleep.recordAdapter != null && ys(sleep.page3Chart, "stepSeries").length == 7);
		return sleep;
	}

	private static int listCount(TabSleepTrackerActivity sleep) {
		ListAdapter adapter = sleep.page2List.getAdapter();
		// Returns -1 while no adapter is set, so "not loaded yet" is never mistaken for an empty
		// list.
		return adapter == null ? -1 : adapter.getCount();
	}

	@Test
	public void dayPageShowsTheLongestSleepWithItsEfficiency() throws Exception {
		TabSleepTrackerActivity sleep = openSleepTab();
		View p1 = sleep.pages.get(0);
		p1.findViewById(R.id.sleeppickcal).performClick();
		pick(sleep, "2024-03-13");
		assertEquals("13/03/2024", text(p1, R.id.startdate));
		assertEquals("01:00", text(p1, R.id.starttime));
		assertEquals("07:00", text(p1, R.id.endtime));
		// Of the two sleeps on the 13th, the 6 h night beats the 30 min nap. 360 min minus 36
		// awake gives 324 min asleep, shown as "5h\r\n24min", and 324 / 360 gives the 90 %.
		assertEquals("6h 0min", text(p1, R.id.alltime));
		assertEquals("36min", text(p1, R.id.awaketime));
		assertEquals("5h\r\n24min", text(p1, R.id.asleeptime));
		assertEquals("90%", text(p1, R.id.pp));
		// The pie gets the asleep and awake minutes as they are: 324 and 36.
		assertArrayEquals(new double[] { 324, 36 }, AppUtil.pedometerSleepPieValues, 0);
		// The next day has no sleep.
		p1.findViewById(R.id.stnextiv).performClick();
		assertEquals("0%", text(p1, R.id.pp));
	}

	@Test
	public void listAndChartShowDayWeekAndMonth() throws Exception {
		final TabSleepTrackerActivity sleep = openSleepTab();
		ViewPager pager = (ViewPager) sleep.findViewById(R.id.sleeptrackerviewpager);
		pager.setCurrentItem(1);
		View p2 = sleep.pages.get(1);
		p2.findViewById(R.id.sleepcalend2).performClick();
		pick(sleep, "2024-03-13");
		// A day holds the 13th's night and nap, so 2 rows. Week adds the 16th (3 rows), and March
		// adds the 28th (4 rows).
		await(() -> listCount(sleep) == 2);
		ListView list = sleep.page2List;
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.stdatetv) + " " + text(row, R.id.sttotaltimatv1) + " " + text(row, R.id.steffecientv));
		}
		assertTrue(rows.toString(), rows.contains("13/03/2024 6h 0min 90%"));
		p2.findViewById(R.id.sleeppage2_weekly).performClick();
		await(() -> listCount(sleep) == 3);
		// The weekly label is the week's Sunday, 10 March, for a picked Wednesday the 13th.
		assertEquals("10/03/2024 Week", text(p2, R.id.sleepcalend2));
		p2.findViewById(R.id.sleeppage2_monthy).performClick();
		await(() -> listCount(sleep) == 4);

		// Page 3: hours and efficiency of each day's longest sleep, Sunday to Saturday, then the month.
		pager.setCurrentItem(2);
		sleep.pages.get(2).findViewById(R.id.sleeppage3cal).performClick();
		pick(sleep, "2024-03-13");
		await(() -> ys(sleep.page3Chart, "stepSeries")[3] == 6.0);
		// Index 0 is Sunday the 10th. Wednesday (3) shows the 6 h night, not the nap, and Saturday
		// (6) shows the 8 h night. Days without sleep are plotted as -1.
		assertArrayEquals(new double[] { -1, -1, -1, 6.0, -1, -1, 8.0 }, ys(sleep.page3Chart, "stepSeries"), 0);
		assertEquals(90, ys(sleep.page3Chart, "calorieSeries")[3], 0);
		sleep.pages.get(2).findViewById(R.id.sleep3_monthy).performClick();
		await(() -> ys(sleep.page3Chart, "stepSeries").length == 31);
		double[] month = ys(sleep.page3Chart, "stepSeries");
		// Month indexes are the day of the month minus one: 12 is the 13th and 27 is the 28th
		// (23:00 to 06:00, 7 h). The length 31 is the number of days in March.
		assertEquals(6.0, month[12], 0);
		assertEquals(7.0, month[27], 0);
	}

	@Test
	public void refreshReadsTheSleepRecordsAndClosesItsDialog() throws Exception {
		StepDevice.reset();
		// The third argument, 50, comes back below as the stored "srstep1lastpower".
		StepDevice device = StepDevice.reconnectSaved(0, 1, 50);
		final TabSleepTrackerActivity sleep = openSleepTab();
		View refresh = sleep.findViewById(R.id.strefreshiv);
		assertTrue(refresh.isClickable());
		Calendar c = Calendar.getInstance();
		// The record sent below carries today's day, month and two-digit year, so it lands on the
		// page that is open.
		int dd = c.get(Calendar.DATE), mm = c.get(Calendar.MONTH) + 1, yy = c.get(Calendar.YEAR) - 2000;

		refresh.performClick();
		assertTrue(sleep.progressDialog.isShowing());
		StepDevice.idle();
		// idle lets the device handle the request before the bytes written by the click are read.
		assertArrayEquals(new byte[] { 0x34, 2, 0 }, device.written());
		// Today 01:00 to 07:00 with 36 min awake.
		device.notifyBytes(0x83, 0, 0, 1, dd, mm, yy, 0, 7, dd, mm, yy, 36, 0);
		assertFalse(sleep.progressDialog.isShowing());
		View p1 = sleep.pages.get(0);
		assertEquals("01:00", text(p1, R.id.starttime));
		assertEquals("90%", text(p1, R.id.pp));
		assertEquals(50, prefs.getInt("srstep1lastpower", -1));
		// The last sleep update is stored as today's date in yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("srsleeplastupdate", ""));
		// DAY_OF_WEEK runs from 1 for Sunday, so minus one gives the chart's Sunday-first index.
		final int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		await(() -> listCount(sleep) == 1 && ys(sleep.page3Chart, "stepSeries")[weekday] == 6.0);
	}

	@Test
	public void destroyUnregistersTheReceiver() throws Exception {
		ActivityController<TabSleepTrackerActivity> controller = Robolectric
				.buildActivity(TabSleepTrackerActivity.class, TabTripTest.tabIntent("Three", 1)).setup();
		controller.destroy();
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// After destroy, no registered receiver is the activity's receiver.
			assertTrue(registered.getBroadcastReceiver() != controller.get().receiver);
		}
	}
}
