/*
 * Drives the headband flow end to end under Robolectric: the Settings row opens the connect
 * screen, a faked LE scan lists bands, the pick is bound, and the test builds the band's GATT
 * table before reporting a connection through the GATT callback the service registered.
 * connectBand leaves gatt, callback and notify set, and notifyBytes, written and count rely on
 * them, so each test calls connectBand first. Band replies are pushed as notification bytes, and
 * results are checked through the last bytes written to the GATT, the shared preferences file, the
 * app database and recorded broadcasts.
 */
package com.evveza.myway.os43.heaband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.myway.heaband.EditActivity;
import com.spark.myway.heaband.Goal_source_Activity;
import com.spark.myway.heaband.Heaband_Activity;
import com.spark.myway.heaband.Set_goal_Activity;
import com.spark.myway.heaband.Silent_alarm_Activity;
import com.spark.myway.skipRope.RopeJumping_target_choose_time_Activity;
import com.spark.tapcheck.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

/** The headband is found, connected and synced from Settings' connect row. */
@RunWith(RobolectricTestRunner.class)
public class HbConnectTest {

	/**
	 * Given to the last scanned device, the one each test picks, so the saved address and later
	 * rescans can be matched against it.
	 */
	static final String ADDRESS = "00:11:22:33:AA:BB";
	private Application app;
	private SharedPreferences prefs;
	private BluetoothGatt gatt;
	private BluetoothGattCallback callback;
	/**
	 * The band's notifying characteristic; notifyBytes delivers every simulated reply through it,
	 * so it must be set by connectBand before any reply is sent.
	 */
	private BluetoothGattCharacteristic notify;

	@Before
	public void setUp() {
		// Set before any activity or service is built and cleared in tearDown, so it applies to
		// every test here and to no other test class.
		System.setProperty("robolectric.bindRealServices", "true");
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// The same preferences file and mode the app code reads, so values the screens save can be
		// asserted here.
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// Written by the splash (MainActivity) on every start.
		prefs.edit().putString("phoneversion", "os43").commit();
		// These static fields outlive a single test, so each test starts with no connected band
		// and no band selected.
		HB_BluetoothLeService.connectedAddress = null;
		AppUtil.headbandSelected = false;
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.bindRealServices");
	}

	private static void idle() {
		// Runs only what is already queued on the main looper; delayed posts need idleFor, as the
		// 700 ms wait shows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Settings' row opens the connect screen; the scan lists the bands, one is picked and bound. */
	private HB_ConnectActivity connectBand(String name) {
		// The connect row on Settings is the entry point, and the started intent it records is
		// reused to build the connect screen with the same extras.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.toConnectHB).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(HB_ConnectActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<HB_ConnectActivity> controller = Robolectric.buildActivity(HB_ConnectActivity.class, next).setup();
		HB_ConnectActivity connect = controller.get();
		// No saved band: the scan screen opens.
		assertEquals(DeviceScanActivity.class.getName(),
				shadowOf(connect).getNextStartedActivity().getComponent().getClassName());

		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		// Four devices are advertised and three are expected in the list, so one of them is
		// filtered out; with "Phone" dropped, index 2 is the last device, which carries ADDRESS.
		String[] names = { "BT-006", "Phone", "BT-009", name };
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(scan.bluetoothAdapter).getLeScanCallbacks()) {
			for (int i = 0; i < names.length; i++) {
				// Addresses differ per index, so even when name repeats "BT-009" the list holds
				// two distinct entries rather than merging them.
				BluetoothDevice device = ShadowBluetoothDevice.newInstance(i == 3 ? ADDRESS : "00:11:22:33:44:0" + i);
				shadowOf(device).setName(names[i]);
				cb.onLeScan(device, -50, new byte[0]);
			}
		}
		idle();
		assertEquals(3, scan.getListView().getAdapter().getCount());
		shadowOf(scan.getListView()).performItemClick(2);
		assertTrue(scan.isFinishing());

		// Pausing and resuming the connect screen is what makes it act on the pick the scan screen
		// finished with and bind the service.
		controller.pause().resume();
		idle();
		gatt = connect.bleService.gatt;
		// The band's service table is built before the connection is reported so that service
		// discovery after STATE_CONNECTED finds the write and notify characteristics.
		BluetoothGattService band = new BluetoothGattService(HB_BluetoothLeService.serviceUuid,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		band.addCharacteristic(new BluetoothGattCharacteristic(HB_BluetoothLeService.writeCharUuid,
				BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
		notify = new BluetoothGattCharacteristic(HB_BluetoothLeService.configCharUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// The client configuration descriptor lets the service switch notifications on;
		// allowCharacteristicNotification below lets the shadow accept that request.
		notify.addDescriptor(new BluetoothGattDescriptor(HB_BluetoothLeService.clientConfigUuid, 0));
		band.addCharacteristic(notify);
		shadowOf(gatt).addDiscoverableService(band);
		shadowOf(gatt).allowCharacteristicNotification(notify);
		callback = shadowOf(gatt).getGattCallback();
		// Reporting the connection through the registered callback starts the app's own
		// post-connect steps, such as the time sync and header request the first test checks.
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		idle();
		return connect;
	}

	private void notifyBytes(int... bytes) {
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			value[i] = (byte) bytes[i];
		}
		// Bytes are narrowed with a cast, so values above 127 such as 0x81 or 0x90 arrive as the
		// same unsigned wire bytes.
		notify.setValue(value);
		callback.onCharacteristicChanged(gatt, notify);
		idle();
	}

	private byte[] written() {
		// Only the most recent write is returned, so each assertion checks the request sent after
		// the latest step, not the whole history.
		return shadowOf(gatt).getLatestWrittenBytes();
	}

	private int count(String sql, String... args) {
		// Reads column 0 of the first row; a query matching no row fails on getInt instead of
		// returning 0, so the value columns also prove the row exists.
		Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void scanConnectSavesBandSyncsTimeAndAsksForHeader() {
		HB_ConnectActivity connect = connectBand("BT-008");
		// 20 is the connected state value; 21 is asserted after the link drops.
		assertEquals(20, connect.connectionState);
		assertTrue(AppUtil.headbandConnected);
		assertEquals("BT-008", prefs.getString("hb_device_name", ""));
		assertEquals(ADDRESS, prefs.getString("hb_deviceaddress", ""));
		// The first write after connecting starts with 0x31 and is 7 bytes long; the header
		// request 0x41, 0, 0, 0 follows only after the 700 ms delay.
		assertEquals(0x31, written()[0]);
		assertEquals(7, written().length);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertArrayEquals(new byte[] { 0x41, 0, 0, 0 }, written());

		// Header: 2 step days, 1 sleep, 0 detail days, battery 75.
		notifyBytes(0x81, 2, 1, 0, 0, 75);
		// The last header byte, 75, is saved as the battery level, and the first count byte, 2,
		// becomes the number of step days to fetch.
		assertEquals(75, prefs.getInt("hbLastPower", 0));
		assertEquals(2, HB_ConnectActivity.stepDataCount);

		// Clear memory sends 0x32.
		connect.findViewById(R.id.hb_clearmemory).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(new byte[] { 0x32 }, written());

		// The link drops: the screen scans again and binds when the saved band shows up.
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		idle();
		assertEquals(21, connect.connectionState);
		BluetoothDevice band = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(band).setName("BT-008");
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			// Only callbacks of type ScanCallback are fed, so the reconnect path is triggered
			// without re-running the scan list screen.
			if (cb instanceof ScanCallback) {
				cb.onLeScan(band, -50, new byte[0]);
			}
		}
		idle();
		// A new, non-null GATT object shows the saved band was connected again rather than the old
		// connection being reused.
		assertTrue(connect.bleService.gatt != null && connect.bleService.gatt != gatt);

		// Forget clears the saved band.
		connect.findViewById(R.id.hb_forget).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The default "x" tells a key set to "" apart from a missing key; forgetting leaves the
		// address stored as an empty string.
		assertEquals("", prefs.getString("hb_deviceaddress", "x"));
	}

	private boolean sent(String action) {
		// Checks every broadcast recorded since the test began, so a match may come from any
		// earlier step.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** 0x82/0x83/0x84/0x85/0x86 replies are stored by date (and slot), each request asks for the next record. */
	@Test
	public void repliesAreStoredOnceAndUpdateOnlyTheirSlot() {
		connectBand("BT-009");
		notifyBytes(0x81, 2, 1, 1, 0, 50);
		// Day summary with 0 kcal: 90 min, 10000 steps, ex 2.5, 5.7 km, 3 floors; sent twice.
		notifyBytes(0x82, 2, 14, 12, 26, 90, 0, 0x10, 0x27, 0, 0, 0, 0, 25, 0, 57, 0, 3, 0);
		assertArrayEquals(new byte[] { 0x41, 1, 1, 0 }, written());
		notifyBytes(0x82, 2, 14, 12, 26, 95, 0, 0x11, 0x27, 0, 0, 0, 0, 25, 0, 57, 0, 3, 0);
		assertArrayEquals(new byte[] { 0x41, 3, 0, 0 }, written());
		// The same date sent twice leaves one row, and the query below shows the second record's
		// values replaced the first.
		assertEquals(1, count("select count(*) from hbstepcountdata where date=?", "2026-12-14"));
		assertEquals(10001, count("select stepstravelled from hbstepcountdata where date=? and timetravelled=95"
				+ " and caloriesburnt=0 and extravelled=25 and distance=57 and floors=3", "2026-12-14"));

		// Sleep 2026-12-13 22:10 to 2026-12-14 06:40 with 20 samples: two slots are asked for.
		notifyBytes(0x83, 1, 10, 22, 13, 12, 26, 40, 6, 14, 12, 26, 20, 0);
		assertEquals(20, count("select fragment from hbsleeptrackerdata where sleepstartdatetime=?"
				+ " and sleependdatetime='2026-12-14 06:40'", "2026-12-13 22:10"));
		assertArrayEquals(new byte[] { 0x41, 2, 0, 1 }, written());
		// A fragment reply holds 16 sample bytes after its slot number and count, so 20 samples
		// take slot 1 (16) and slot 2 (4), and two slots are requested.
		notifyBytes(0x84, 0, 1, 16, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
		assertArrayEquals(new byte[] { 0x41, 2, 0, 2 }, written());
		notifyBytes(0x84, 0, 2, 4, 21, 22, 23, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		assertTrue(sent("com.evveza.myway.os43.heaband.finish.sleep.dialog.action"));
		// Slot 1 sent again with new values overwrites its row: data_0 becomes 9 while slot 2
		// keeps 21 and the row count stays 2.
		notifyBytes(0x84, 0, 1, 16, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 99);
		String slot = "select data_0 from hbsleepfragmentsqldata where date='2026-12-13 22:10' and sleepindex=0 and fragmentindex=?";
		assertEquals(9, count(slot, "1"));
		assertEquals(21, count(slot, "2"));
		assertEquals(2, count("select count(*) from hbsleepfragmentsqldata where date=?", "2026-12-13 22:10"));

		// Detail day header, then 15-minute slots 5 and 6; slot 5 is sent again.
		notifyBytes(0x85, 1, 14, 12, 26);
		assertArrayEquals(new byte[] { 0x41, 3, 0, 1 }, written());
		// Step count is little-endian: 0x2c, 0x01 is 300, and the resent 0x90, 0x01 is 400, which
		// replaces slot 5 while slot 6 keeps 100.
		notifyBytes(0x86, 96, 5, 15, 0x2c, 0x01, 12, 0, 4, 1);
		assertArrayEquals(new byte[] { 0x41, 3, 0, 2 }, written());
		notifyBytes(0x86, 96, 6, 10, 100, 0, 8, 0, 2, 0);
		notifyBytes(0x86, 96, 5, 15, 0x90, 0x01, 12, 0, 4, 1);
		String steps = "select step from hbStepDetail where date='2026-12-14' and slotindex=?";
		assertEquals(400, count(steps, "5"));
		assertEquals(100, count(steps, "6"));
		assertEquals(2, count("select count(*) from hbStepDetail where date=?", "2026-12-14"));
	}

	/** From the edit tab, goals and the silent alarm are saved and reach the band as 0x34 / 0x35. */
	@Test
	public void goalsAndSilentAlarmAreSavedAndSentToTheBand() {
		connectBand("BT-009");
		EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		// The edit tab's rows are the content root's first child; rows 0, 1 and 2 open the goal,
		// goal source and silent alarm screens.
		ViewGroup rows = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);

		rows.getChildAt(0).performClick();
		Intent toGoal = shadowOf(edit).getNextStartedActivity();
		Set_goal_Activity goal = Robolectric.buildActivity(Set_goal_Activity.class, toGoal).setup().get();
		goal.findViewById(R.id.hb_edit_time).performClick();
		Intent pick = shadowOf(goal).getNextStartedActivity();
		RopeJumping_target_choose_time_Activity picker = Robolectric
				.buildActivity(RopeJumping_target_choose_time_Activity.class, pick).setup().get();
		((WheelView) picker.findViewById(R.id.rj_target_choose_time_hour)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.rj_target_choose_time_minute)).setCurrentItem(30);
		picker.findViewById(R.id.rj_target_choose_time_ok).performClick();
		// The picker's result is handed back by hand with request code 521, since Robolectric does
		// not return results between separately built activities.
		shadowOf(goal).receiveResult(pick, 521, shadowOf(picker).getResultIntent());
		((RadioButton) goal.findViewById(R.id.hb_edit_rb_step)).setChecked(true);
		((EditText) goal.findViewById(R.id.hb_edit_step)).setText("12000");
		goal.findViewById(R.id.hb_edit_goal_update).performClick();
		idle();
		// 0x34, then index 1 for the step goal, then 12000 as four little-endian bytes: 12000 =
		// 0x2EE0, so E0, 2E, 0, 0.
		assertArrayEquals(new byte[] { 0x34, 1, (byte) 0xE0, 0x2E, 0, 0 }, written());
		assertEquals(12000, prefs.getInt("com.spark.myway.heaband.target.step.value", 0));
		assertEquals(1, prefs.getInt("com.spark.myway.heaband.target.index", 0));
		// the time goal is kept in minutes
		assertEquals(90, prefs.getInt("com.spark.myway.heaband.target.time.value", 0));

		// Row 2 opens the silent alarm screen, whose hour and minute wheels are set to 7 and 30
		// below.
		rows.getChildAt(2).performClick();
		Intent toAlarm = shadowOf(edit).getNextStartedActivity();
		Silent_alarm_Activity alarm = Robolectric.buildActivity(Silent_alarm_Activity.class, toAlarm).setup().get();
		((Switch) alarm.findViewById(R.id.hb_silent_alarm_switch)).setChecked(true);
		((WheelView) alarm.findViewById(R.id.hb_time_hour)).setCurrentItem(7);
		((WheelView) alarm.findViewById(R.id.hb_time_minute)).setCurrentItem(30);
		alarm.findViewById(R.id.hb_edit_time_update).performClick();
		idle();
		// After 0x35 come the switch state (1), then minute 30, then hour 7, with the minute
		// before the hour.
		assertArrayEquals(new byte[] { 0x35, 1, 30, 7 }, written());
		assertTrue(prefs.getBoolean("hb_alarm_state", false));
		assertEquals(7, prefs.getInt("hb_alarm_hour", 0));
		assertEquals(30, prefs.getInt("hb_alarm_min", 0));

		rows.getChildAt(1).performClick();
		assertEquals(Goal_source_Activity.class.getName(),
				shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

		// the day page and Set goal show the 1 h 30 min time goal as 01:30, and Set goal keeps it
		Heaband_Activity day = Robolectric.buildActivity(Heaband_Activity.class).setup().get();
		assertEquals("01:30", ((TextView) day.findViewById(R.id.hb_activity_page1_target_time)).getText().toString());
		// The progress view's max is read by reflection; it matches the 90-minute goal.
		assertEquals(90, (int) (Integer) ReflectionHelpers.getField(day.findViewById(R.id.hb_page1_progress_time), "max"));
		Set_goal_Activity again = Robolectric.buildActivity(Set_goal_Activity.class).setup().get();
		assertEquals("01:30", ((TextView) again.findViewById(R.id.hb_edit_time)).getText().toString());
		// Saving again without touching the time must keep 90 minutes, so the 01:30 shown on
		// screen is converted back correctly.
		again.findViewById(R.id.hb_edit_goal_update).performClick();
		idle();
		assertEquals(90, prefs.getInt("com.spark.myway.heaband.target.time.value", 0));
	}
}
