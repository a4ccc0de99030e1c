/*
 * Robolectric tests for the heart-rate screens, entered from HomePageActivity through
 * HR_MainActivity. openTab builds the chosen tab activity from its content intent. The live tab is
 * then fed a strap reading through HrBluetoothLeService and the GATT callback that HrStrapTest
 * sets up. finishWith runs the Finish dialog and passes its result back to the live screen. The
 * zone settings tests check the six stored limits "hrrange_0" to "hrrange_5" and the "rbId" mode.
 * The history test inserts heartrate rows through HeartRateDao and reads the week and month lists
 * and the detail screen.
 */
package com.spark.myway.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabIndicatorShadowTabHost;
import com.evveza.myway.dao.HeartRateDao;
import com.evveza.myway.model.DailyRecord;
import com.evveza.myway.os43.hr.HrBluetoothLeService;
import com.evveza.myway.os43.hr.HrStrapTest;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Heart-rate screens from HomePageActivity's entry: the live session (rate coloured by zone,
 * Start/Finish dialog, saved heartrate row), zone settings and their rules, history lists and detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class HeartRateScreensTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The limits and the chosen zone mode are read back from this store, the same one the live
		// screen rereads on resume.
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * HomePageActivity's heart-rate entry opens HR_MainActivity; the tab with the given tag ("Two" is
	 * current) is started from its content intent (Robolectric's TabHost does not launch tab contents).
	 */
	private static <T extends Activity> ActivityController<T> openTab(Class<T> type, String tag) {
		// Every call builds a fresh home and main screen, so each tab activity starts from its own
		// launch intent.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_heartrate).performClick();
		HR_MainActivity main = Robolectric.buildActivity(HR_MainActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ShadowTabHost host = Shadow.extract(main.getTabHost());
		// A null tag takes the tab that is current on open, the live session, and "Three" is the
		// history tab.
		TabHost.TabSpec spec = tag == null ? host.getCurrentTabSpec() : host.getSpecByTag(tag);
		Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		// ShadowTabHost keeps each tab's content intent, so the activity is built from it
		// directly, as the tab host would launch it.
		return Robolectric.buildActivity(type, content).setup();
	}

	/** Clicks Finish, answers the dialog with the given button and hands its result back. */
	private void finishWith(TabHeartRateActivity live, int button) {
		// While a recording runs, the start button acts as Finish and opens the dialog as a new
		// activity.
		live.startButton.performClick();
		Intent toDialog = shadowOf(live).getNextStartedActivity();
		HR_Finish_dialog_Activity dialog = Robolectric.buildActivity(HR_Finish_dialog_Activity.class, toDialog).setup().get();
		dialog.findViewById(button).performClick();
		// Robolectric does not route the dialog's result back on its own, so its result code and
		// intent are handed to the live screen by hand.
		shadowOf(live).receiveResult(toDialog, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();
	}

	@Test
	public void liveSessionColoursTheRateAndSavesAHeartrateRow() throws Exception {
		TabHeartRateActivity live = openTab(TabHeartRateActivity.class, null).get();
		HrBluetoothLeService service = Robolectric.buildService(HrBluetoothLeService.class).create().get();
		// Binding sets up zones, the recorder and commands. It must come before initialize and
		// connect, or the reading has nowhere to go.
		service.onBind(new Intent()); // as HR_connect_Activity binds it: zones, recorder, commands
		service.initialize();
		service.connect(HrStrapTest.ADDRESS);
		BluetoothGatt gatt = HrStrapTest.gattOf(service);
		BluetoothGattCharacteristic rate = HrStrapTest.strapServices(gatt)[0];

		// In the standard heart-rate measurement, a first (flags) byte of 0 means the rate is the
		// next single byte, here 130.
		rate.setValue(new byte[] {0, (byte) 130}); // 120 <= 130 < 150: the orange zone
		// The strap's notification is simulated by calling the GATT callback directly with the
		// changed characteristic.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rate);
		idle();
		assertEquals("130", live.currentHrText.getText().toString());
		assertEquals(app.getResources().getColor(R.color.hr_orange), live.currentHrText.getCurrentTextColor());

		live.startButton.performClick(); // Start: the service records and reports each second
		idle();
		// The service reports once a second, so the test waits up to 40 × 100 ms for the first
		// sample.
		for (int i = 0; i < 40 && live.segmentList.isEmpty(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(130, live.segmentList.get(0));
		assertEquals("130", live.maxHrText.getText().toString());

		// Cancelling the dialog leaves the recording running.
		finishWith(live, R.id.hr_cancel1);
		assertTrue(live.recording);
		live.connectionState = 21; // the strap drops out; the recording can still be finished
		// Save writes the session even after the connection state changes.
		finishWith(live, R.id.hr_save1);
		assertTrue(!live.recording);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The two ids are the start and end dates, so the map holds only today's sessions, keyed
		// by date.
		Map days = new HeartRateDao(app).getMapByIds(new String[] {today, today});
		DailyRecord row = (DailyRecord) ((List) days.get(today)).get(0);
		// The DailyRecord getters are reused for heartrate columns: the one named for snore
		// minutes carries maxheart, and the one named for turn count carries averageheart.
		assertEquals(130, row.getSnoreMinutes()); // maxheart
		assertEquals(130, row.getTurnCount()); // averageheart
		// The saved sample list starts with the recorded 130.
		assertTrue(row.getSignature().startsWith("130"));
		service.onUnbind(new Intent());
	}

	private void assertZones(int... limits) {
		for (int i = 0; i < 6; i++)
			assertEquals("hrrange_" + i, limits[i], prefs.getInt("hrrange_" + i, -1));
	}

	private static void setZones(HeartRateSettingActivity set, int... limits) {
		// The limits go from highest to lowest: red, anaerobic, aerobic, fat burn, easy, then the
		// easy zone's minimum.
		set.redZoneEdit.setText("" + limits[0]);
		set.anaerobicZoneEdit.setText("" + limits[1]);
		set.aerobicZoneEdit.setText("" + limits[2]);
		set.fatBurnZoneEdit.setText("" + limits[3]);
		set.easyZoneEdit.setText("" + limits[4]);
		set.easyZoneMinEdit.setText("" + limits[5]);
	}

	@Test
	public void zoneSettingsSaveByAgeByMaxRateAndByHand() {
		ActivityController<TabHeartRateActivity> liveController = openTab(TabHeartRateActivity.class, null);
		TabHeartRateActivity live = liveController.get();
		live.findViewById(R.id.hr_buthr_tosetting).performClick();
		HeartRateSettingActivity set = Robolectric.buildActivity(HeartRateSettingActivity.class,
				shadowOf(live).getNextStartedActivity()).setup().get();

		set.ageEdit.setText("40"); // age is the first choice
		set.saveButton.performClick();
		// By age, the maximum is 220 − 40 = 180, and the lower limits are 90%, 80%, 70%, 60% and
		// 50% of it: 162, 144, 126, 108 and 90.
		assertZones(180, 162, 144, 126, 108, 90);
		set.maxHrRadio.performClick();
		set.maxHrEdit.setText("200");
		set.saveButton.performClick();
		// By maximum rate, the same percentages of 200 give 180, 160, 140, 120 and 100.
		assertZones(200, 180, 160, 140, 120, 100);
		set.manualRadio.performClick();
		setZones(set, 190, 170, 150, 130, 110, 90);
		set.saveButton.performClick();
		assertZones(190, 170, 150, 130, 110, 90);
		// The checked radio button's id is stored as rbId, so the manual mode is remembered.
		assertEquals(R.id.hr_rb_setZB_manually, prefs.getInt("rbId", 0));

		set.findViewById(R.id.but_hrsetting_toHR).performClick();
		assertTrue(set.isFinishing());
		// The live screen reads the limits only on resume, so pause and resume are needed before
		// its labels show 190 and 90.
		liveController.pause().resume(); // the live screen rereads the limits
		assertEquals("190", live.hrLimit120.getText().toString());
		assertEquals("90", live.hrLimit60.getText().toString());
	}

	@Test
	public void zoneRulesLimitAgeAndMaxRateAndRefuseUnorderedLimits() {
		// Built without the home path, the settings screen opens in age mode with its defaults.
		HeartRateSettingActivity set = Robolectric.buildActivity(HeartRateSettingActivity.class).setup().get();
		set.maxHrEdit.setText(""); // the field of the mode not in use may be empty
		set.ageEdit.setText("40");
		set.saveButton.performClick();
		assertZones(180, 162, 144, 126, 108, 90);
		set.ageEdit.setText("100");
		set.saveButton.performClick();
		// Age 100 is still accepted: 220 − 100 = 120, then 108, 96, 84, 72 and 60.
		assertZones(120, 108, 96, 84, 72, 60);
		set.ageEdit.setText("101"); // over 100: refused, field back to 20
		set.saveButton.performClick();
		assertZones(120, 108, 96, 84, 72, 60);
		assertEquals("20", set.ageEdit.getText().toString());

		set.maxHrRadio.performClick();
		set.maxHrEdit.setText("240");
		set.saveButton.performClick();
		// A maximum of 240 is still accepted, giving 216, 192, 168, 144 and 120.
		assertZones(240, 216, 192, 168, 144, 120);
		set.maxHrEdit.setText("241"); // over 240: refused, field back to 200
		set.saveButton.performClick();
		assertZones(240, 216, 192, 168, 144, 120);
		assertEquals("200", set.maxHrEdit.getText().toString());

		set.manualRadio.performClick();
		setZones(set, 190, 170, 110, 130, 150, 90); // not ascending
		set.saveButton.performClick();
		setZones(set, 190, 170, 150, 130, 110, -1); // minimum below 0
		set.saveButton.performClick();
		// Neither manual entry was saved. The limits and rbId are still those of the last accepted
		// save by maximum rate.
		assertZones(240, 216, 192, 168, 144, 120);
		assertEquals(R.id.hr_rb_setZB_mhr, prefs.getInt("rbId", 0));
	}

	private void insertRow(String date, String time, String name, int max) {
		// Each row gets the ranges 180, 150, 120, 90, 60 and 30, an average 20 below its maximum,
		// and a three-sample heart list with the maximum in the middle.
		ContentValues row = new ContentValues();
		row.put("userid", "--");
		row.put("thedate", date);
		row.put("thetime", time);
		row.put("recordename", name);
		for (int i = 0; i < 6; i++)
			row.put("range_" + i, 180 - 30 * i);
		row.put("totaltime", "10:00");
		row.put("averageheart", max - 20);
		row.put("maxheart", max);
		row.put("redlinetime", "01:00");
		row.put("anaerobictime", "02:00");
		row.put("aerobictime", "03:00");
		row.put("fatburntime", "04:00");
		row.put("easytime", "00:00");
		row.put("heartlist", "100-" + max + "-110");
		assertTrue(new HeartRateDao(app).insert(row));
	}

	@Test
	public void historyListsWeekAndMonthAndOpensTheDetail() {
		// Oct 16 has two sessions, Oct 14 and Oct 9 have one each, and Sep 30 lies outside
		// October.
		insertRow("2013-10-16", "08:00", "Run", 150);
		insertRow("2013-10-16", "18:00", "Walk", 120);
		insertRow("2013-10-14", "07:00", "Ride", 140);
		insertRow("2013-10-09", "07:00", "Swim", 130);
		insertRow("2013-09-30", "07:00", "Row", 135);
		TabHistoryActivity history = openTab(TabHistoryActivity.class, "Three").get();
		// The title opens the calendar; its date (result 10, "gdate") picks the week.
		history.findViewById(R.id.hr_historycal).performClick();
		Intent toCalendar = shadowOf(history).getNextStartedActivity();
		shadowOf(history).receiveResult(toCalendar, 10, new Intent().putExtra("gdate", "2013-10-16"));
		ListView list = history.listView;
		// Week Sun 13 - Sat 19 Oct: day 16 header + 2 sessions, day 14 header + 1 session.
		assertEquals(5, list.getAdapter().getCount());
		// Item 0 is the day header row, and its status field holds 2.
		assertEquals(2, ((DailyRecord) list.getAdapter().getItem(0)).getStatus());
		// Session rows carry the record name in the field named for end time.
		assertEquals("Run", ((DailyRecord) list.getAdapter().getItem(1)).getEndTime());
		history.findViewById(R.id.hr_hisprevois).performClick(); // week of 6 - 12 Oct
		// Oct 6–12 contains only the Oct 9 session: one header and one row.
		assertEquals(2, list.getAdapter().getCount());
		history.findViewById(R.id.hr_bymonthly).performClick(); // October: 3 days, 4 sessions
		// In the month view, October gives 16 (1 + 2), 14 (1 + 1) and 9 (1 + 1), so 7 items. Sep
		// 30 is left out.
		assertEquals(7, list.getAdapter().getCount());

		// The list's rows must be built before an item click can be performed on position 1, Run.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		Intent toDetail = shadowOf(history).getNextStartedActivity();
		HRHistory_Detail detail = Robolectric.buildActivity(HRHistory_Detail.class, toDetail).setup().get();
		assertEquals("Run", ((TextView) detail.findViewById(R.id.hr_detail_title)).getText().toString());
		assertEquals("150", detail.maxView.getText().toString());
		assertEquals("01:00", detail.redChronoView.getText().toString());
		// rangeView0 shows the row's range_0, 180 − 30 × 0 = 180.
		assertEquals("180", detail.rangeView0.getText().toString());
		assertEquals(1, detail.chartContainer.getChildCount());

		// From the 31st, the previous month is September, not October again.
		shadowOf(history).receiveResult(toCalendar, 10, new Intent().putExtra("gdate", "2013-10-31"));
		history.findViewById(R.id.hr_hisprevois).performClick();
		// September holds only the Sep 30 session, so the list has a header and one row.
		assertEquals(2, list.getAdapter().getCount());
	}
}
