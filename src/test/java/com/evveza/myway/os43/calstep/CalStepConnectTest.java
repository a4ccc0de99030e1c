/*
 * Robolectric tests of the BT-005A band flow, with the band's side played by shadow GATT calls.
 * setUp binds one real CalStepBluetoothLeService, so the screens and the test share its
 * bluetoothGatt; connect walks Settings, the connect screen and the scan screen, picks the band,
 * then reports a connected link with a discoverable service. After that, notify pushes raw bytes
 * through the service's GATT callback, and written returns only the latest frame the app wrote, so
 * each check reads the last command sent. Static fields in AppUtil and the connect activity are
 * reset before each test, since assertions read them.
 */
package com.evveza.myway.os43.calstep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evveza.myway.TabIndicatorShadowTabHost;
import com.evveza.myway.cal.Cal_TabActivity;
import com.evveza.myway.cal.Cal_TabSleepTrackerActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao;
import com.evveza.myway.dao.SleepFragmentDao;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.model.SleepDayRecord;
import com.evveza.myway.model.SleepRecord;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.tapcheck.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The BT-005A connect screen from the Settings row: scan, pick, bind, connect and discover; then
 * the notification bytes the service broadcasts are stored, the screen's commands reach the
 * device as frames, and the tabs' refresh buttons fetch and redraw through it.
 */
@RunWith(RobolectricTestRunner.class)
// the shadow robolectric.properties names, listed so it is compiled with this test
@Config(shadows = TabIndicatorShadowTabHost.class)
public class CalStepConnectTest {

	/**
	 * The band's address, expected later in calsrdevicemac.
	 */
	private static final String MAC = "11:22:33:44:55:66";
	private Application app;
	private SharedPreferences prefs;
	private CalStepBluetoothLeService service;
	private BluetoothGattCharacteristic notifyChar;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The preferences the assertions read for the saved band and its values.
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		prefs.edit().putString("phoneversion", "os43").commit();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		// Static fields kept across instances; set so no band is selected, the data list is empty
		// and both indexes start at 0.
		AppUtil.calStepSelected = false;
		AppUtil.calStepAddress = "";
		AppUtil.calDataList = new ArrayList<Integer>();
		AppUtil.currentDate = "";
		CalStepBluetoothLeService.connectedAddress = null;
		CalStepConnectActivity_os43.stepIndex = 0;
		CalStepConnectActivity_os43.sleepIndex = 0;
		// One service instance; binding to this component hands out its binder, so the screens
		// drive this object and the test reads service.bluetoothGatt from it.
		service = Robolectric.setupService(CalStepBluetoothLeService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, CalStepBluetoothLeService.class), service.onBind(null));
	}

	/** Settings row -> connect screen -> scan screen -> pick BT-005A -> bound and connected. */
	private CalStepConnectActivity_os43 connect() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.to_cal_connect).performClick();
		ActivityController<CalStepConnectActivity_os43> controller = Robolectric.buildActivity(
				CalStepConnectActivity_os43.class, shadowOf(settings).getNextStartedActivity()).setup();
		CalStepConnectActivity_os43 screen = controller.get();

		// With no band saved, the connect screen starts the scan screen as soon as it is set up.
		Intent toScan = shadowOf(screen).getNextStartedActivity();
		assertEquals(CalDeviceScanActivity.class.getName(), toScan.getComponent().getClassName());
		CalDeviceScanActivity scan = Robolectric.buildActivity(CalDeviceScanActivity.class, toScan).setup().get();
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
		shadowOf(other).setName("Other");
		BluetoothDevice band = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(band).setName("BT-005A");
		// Two scan results, but only the one named BT-005A makes it into the list, which therefore
		// has one row.
		scan.leScanCallback.onLeScan(other, -60, new byte[0]);
		scan.leScanCallback.onLeScan(band, -50, new byte[0]);
		assertEquals(1, scan.getListAdapter().getCount());
		shadowOf(scan.getListView()).performItemClick(0);
		// Choosing the row finishes the scan screen.
		assertTrue(scan.isFinishing());

		// service.bluetoothGatt is read only after the connect screen has paused and resumed and
		// the looper has run.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		BluetoothGatt gatt = service.bluetoothGatt;
		// The band's GATT table: a write characteristic for commands and a notify characteristic
		// with its client config descriptor, under the service's own UUIDs.
		BluetoothGattService gattService = new BluetoothGattService(CalStepBluetoothLeService.SERVICE_UUID,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		gattService.addCharacteristic(new BluetoothGattCharacteristic(CalStepBluetoothLeService.WRITE_CHARACTERISTIC_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		notifyChar = new BluetoothGattCharacteristic(CalStepBluetoothLeService.NOTIFY_CHARACTERISTIC_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyChar.addDescriptor(new BluetoothGattDescriptor(CalStepBluetoothLeService.CLIENT_CONFIG_UUID,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		gattService.addCharacteristic(notifyChar);
		// Discovery will find this table, and turning on notifications for notifyChar is allowed.
		shadowOf(gatt).addDiscoverableService(gattService);
		shadowOf(gatt).allowCharacteristicNotification(notifyChar);
		// Reporting a connected link starts the app's connect steps; idling runs what they post.
		shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_CONNECTED);
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/** Feeds one notification through the service's GATT callback, as the band sends it. */
	private void notify(int... bytes) {
		// Bytes are given as ints so values like 0x81 need no cast; the cast keeps the low eight
		// bits, so 0xff becomes -1.
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			value[i] = (byte) bytes[i];
		}
		notifyChar.setValue(value);
		shadowOf(service.bluetoothGatt).getGattCallback().onCharacteristicChanged(service.bluetoothGatt, notifyChar);
		// Runs whatever the callback broadcast or posted.
		ShadowLooper.idleMainLooper();
	}

	private byte[] written() {
		// Only the most recent write, so a check must come before the next command is sent.
		return shadowOf(service.bluetoothGatt).getLatestWrittenBytes();
	}

	@Test
	public void scanPickConnectDiscoverSavesDeviceBroadcastsStateAndAsksForIndex() {
		CalStepConnectActivity_os43 screen = connect();

		// 20 is the connected state, also sent as the calconnstate extra; 21, further down, is the
		// disconnected one.
		assertEquals(20, screen.connectState);
		assertEquals("BT-005A", prefs.getString("calsrdevicename", ""));
		assertEquals(MAC, prefs.getString("calsrdevicemac", ""));
		Intent state = null;
		// Keeps the last state broadcast if several were sent.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.evveza.myway.calconn_state".equals(sent.getAction())) {
				state = sent;
			}
		}
		assertEquals(20, state.getIntExtra("calconnstate", 0));
		// The first command after discovery is a seven-byte frame starting 0x31.
		assertEquals(0x31, written()[0]);
		assertEquals(7, written().length);

		// After 700 ms of looper time the index request 0x34, 0, 0, 0 has followed.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertArrayEquals(new byte[] { 0x34, 0, 0, 0 }, written());
	}

	@Test
	public void notificationsFillDeviceListDayRowsSleepRowsAndFragments() {
		connect();
		// 0x81 frame: the three bytes after the type byte are kept in AppUtil.calDataList in
		// order.
		notify(0x81, 2, 1, 75);
		assertEquals(Arrays.asList(2, 1, 75), AppUtil.calDataList);

		// day record: 2026-03-15, 90 min, 10000 steps, 300 kcal, exercise 25; sent again it updates
		notify(0x82, 0, 15, 3, 26, 90, 0, 0x10, 0x27, 0, 0, 0x2c, 0x01, 25, 0);
		// Two-byte fields are little-endian: in the frame above 0x10, 0x27 is 0x2710 = 10000 steps
		// and 0x2c, 0x01 is 0x012c = 300 kcal, after day, month and year mod 100. This frame has
		// the same date with every field one higher: 95 min, 0x2711 = 10001 steps, 0x012d = 301
		// kcal, exercise 26.
		notify(0x82, 0, 15, 3, 26, 95, 0, 0x11, 0x27, 0, 0, 0x2d, 0x01, 26, 0);
		StepDaoImpl steps = new StepDaoImpl(app);
		// Getters carry the fields under other names: getDeepSleep is steps, getLightSleep
		// minutes, getAwakeCount kcal and getWakeTime exercise.
		SleepDayRecord day = steps.findOne("date = ?", new String[] { "2026-03-15" });
		assertEquals(10001, day.getDeepSleep());
		assertEquals(95, day.getLightSleep());
		assertEquals(301, day.getAwakeCount());
		assertEquals(26, day.getWakeTime());
		// Still one row: the second frame updated 2026-03-15.
		assertEquals(1, steps.loadAll().size());

		// sleep record no. 1 from 2026-03-14 23:30 to 2026-03-15 07:15 with 20 fragment bytes
		notify(0x83, 1, 30, 23, 14, 3, 26, 15, 7, 15, 3, 26, 20, 0);
		// In the frame above, after 0x83 come the record number, start minute and hour, start day,
		// month, year, end minute and hour, end day, month, year, then the two-byte fragment
		// length 20.
		SleepRecord night = new SleepDao(app).findOne("2026-03-14 23:30");
		assertEquals("2026-03-15 07:15", night.getEnd());
		// The fragment byte count, 20, is what getAwakeMinutes returns.
		assertEquals(20, night.getAwakeMinutes());
		// two fragment requests follow, counting down
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The request for fragment 2 is written within 50 ms and the one for fragment 1 within 240
		// ms; the last byte is the fragment number.
		assertArrayEquals(new byte[] { 0x34, 2, 1, 2 }, written());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(190));
		assertArrayEquals(new byte[] { 0x34, 2, 1, 1 }, written());

		// 0x86 frame: record 1, fragment 1, 16 data bytes; fragment 2 below has 4 bytes, and with
		// these 16 they make the 20 announced.
		notify(0x86, 1, 1, 16, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88, 0x99, 0xaa, 0xbb, 0xcc, 0xdd, 0xee, 0xff, 0x01);
		// Fragment 2 arrives twice; the second copy replaces the first, so 5, 6, 7, 8 are stored.
		notify(0x86, 1, 2, 4, 1, 2, 3, 4);
		notify(0x86, 1, 2, 4, 5, 6, 7, 8);
		SleepFragmentDao fragments = new SleepFragmentDao(app);
		// Fragments are found by sleep start, record number and fragment number; 0x11 and 0x01 are
		// the first and last of the 16 bytes.
		List first = fragments.findByKeys("2026-03-14 23:30", "1", "1").getLeadingData(16);
		assertEquals(0x11, first.get(0));
		assertEquals(0x01, first.get(15));
		assertEquals(Arrays.asList(5, 6, 7, 8), fragments.findByKeys("2026-03-14 23:30", "1", "2").getLeadingData(4));
	}

	@Test
	public void clearMemoryProfileAndForgetReachTheDevice() {
		CalStepConnectActivity_os43 screen = connect();

		// Clear memory asks first; only the positive button sends the one-byte 0x33 command.
		screen.findViewById(R.id.cal_clearmemory10).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertArrayEquals(new byte[] { 0x33 }, written());

		// The four extras appear after 0x32 in the order weight, stride, awake, rmr; the 10 and
		// the trailing zeros are not taken from this intent.
		app.sendBroadcast(new Intent("com.evveza.myway.profile.calupdateparam").putExtra("weight", (byte) 70)
				.putExtra("stride", (byte) 75).putExtra("awake", (byte) 1).putExtra("rmr", (byte) 20));
		ShadowLooper.idleMainLooper();
		assertArrayEquals(new byte[] { 0x32, 70, 75, 1, 20, 10, 0, 0, 0, 0 }, written());

		// Forget asks first too; the "x" defaults show the keys were set to empty strings, not
		// removed.
		screen.findViewById(R.id.cal_forget10).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", prefs.getString("calsrdevicemac", "x"));
		assertEquals("", prefs.getString("calsrdevicename", "x"));
		// the band then reports the disconnect
		BluetoothGatt gatt = service.bluetoothGatt;
		// The band's disconnect report moves the screen to 21 and the status text to the
		// disconnect string.
		shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_DISCONNECTED);
		ShadowLooper.idleMainLooper();
		assertEquals(21, screen.connectState);
		assertEquals(screen.getString(R.string.disconnect),
				((TextView) screen.findViewById(R.id.cal_statusValue10)).getText().toString());
	}

	@Test
	public void tabRefreshesFetchDayAndSleepRecordsAndRedrawThePages() throws Exception {
		connect();
		notify(0x81, 1, 1, 75);
		// Today as the band encodes it: month plus one, since Calendar.MONTH starts at 0, and the
		// year mod 100, so 2026 becomes 26.
		Calendar now = Calendar.getInstance();
		int d = now.get(Calendar.DAY_OF_MONTH), m = now.get(Calendar.MONTH) + 1, y = now.get(Calendar.YEAR) % 100;

		Cal_TabActivity dayTab = Robolectric.buildActivity(Cal_TabActivity.class).setup().get();
		// The refresh shows a sync dialog and writes 0x34, 1, 0, 0; the second byte is 1 here, 2
		// from the sleep tab and 0 in the index request after connecting.
		dayTab.findViewById(R.id.cal_triprefreshiv).performClick();
		ShadowLooper.idleMainLooper();
		Dialog sync = ShadowDialog.getLatestDialog();
		assertTrue(sync.isShowing());
		assertArrayEquals(new byte[] { 0x34, 1, 0, 0 }, written());
		// the band answers with today's record: 5000 steps, 60 min, 250 kcal
		notify(0x82, 0, d, m, y, 60, 0, 0x88, 0x13, 0, 0, 250, 0, 37, 0);
		// In the answer above, 0x88, 0x13 is 0x1388 = 5000 steps; it closes the dialog, and the
		// page shows the count with a thousands separator.
		assertFalse(sync.isShowing());
		assertEquals("5,000", ((TextView) dayTab.findViewById(R.id.stepprogress)).getText().toString());
		// By now the 75 from the 0x81 frame is saved under calsrstep1lastpower.
		assertEquals(75, prefs.getInt("calsrstep1lastpower", 0));

		Cal_TabSleepTrackerActivity sleepTab = Robolectric.buildActivity(Cal_TabSleepTrackerActivity.class).setup().get();
		sleepTab.findViewById(R.id.cal_sleep_strefreshiv).performClick();
		ShadowLooper.idleMainLooper();
		sync = ShadowDialog.getLatestDialog();
		assertTrue(sync.isShowing());
		assertArrayEquals(new byte[] { 0x34, 2, 0, 0 }, written());
		// the band answers with last night, 01:00 to 07:00, without fragments
		notify(0x83, 1, 0, 1, d, m, y, 0, 7, d, m, y, 0, 0);
		// The answer above: start 01:00 and end 07:00 today, with fragment length 0; it closes the
		// sync dialog.
		assertFalse(sync.isShowing());
		// Sleeps and idles twenty times, about a second in all, so the sleep page's redraw has
		// reached the main looper before the end time is read.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("07:00", ((TextView) sleepTab.findViewById(R.id.cal_endtime)).getText().toString());
	}
}
