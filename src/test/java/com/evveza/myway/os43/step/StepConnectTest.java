/*
 * Drives the pedometer path end to end. Settings opens the connect screen, which starts the scan
 * screen. The scan's LE callbacks are fed fake devices, the connect screen reads the pick when it
 * resumes, and StepDevice then plays the band's GATT side. Each test starts from
 * StepDevice.reset(), so AppUtil flags, the saved device and the bound service begin empty. The
 * saved name and address are checked in the "mywaydate" preferences. The tests cover the command
 * order after connecting, how day and sleep records are parsed into the database, and the confirm
 * dialogs.
 */
package com.evveza.myway.os43.step;

import static com.evveza.myway.os43.step.StepDevice.ADDRESS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.database.DatabaseHelper;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.Arrays;

/** The BT-001/BT-005 pedometer is found, connected, read and stored from Settings' connect row. */
@RunWith(RobolectricTestRunner.class)
public class StepConnectTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This is the same preferences file the screens write the saved device to, so the
		// assertions read what the app stored.
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// Must run before any screen is built: it binds the real StepBluetoothLeService and clears
		// static AppUtil state that would otherwise carry over from an earlier test.
		StepDevice.reset();
	}

	/** No saved device: the scan screen lists only BT-001/BT-005, a tap on BT-005 connects to it. */
	private StepDevice scanAndConnect() {
		// With no saved device, the connect screen's first act is to start the scan screen, and
		// that started intent is checked next.
		ActivityController<StepConnectActivity_os43> controller = StepDevice.openFromSettings();
		StepConnectActivity_os43 connect = controller.get();
		assertEquals(DeviceScanActivity.class.getName(),
				shadowOf(connect).getNextStartedActivity().getComponent().getClassName());

		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		// Four advertisers: two pedometer names, an unrelated phone and one with no name, so the
		// list count tests the name filter. Only index 2 gets ADDRESS, so the chosen BT-005 has a
		// known address.
		String[] names = { "BT-001", "Phone", "BT-005", null };
		// Every registered LE scan callback receives all four devices.
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(scan.bluetoothAdapter).getLeScanCallbacks()) {
			for (int i = 0; i < names.length; i++) {
				BluetoothDevice device = ShadowBluetoothDevice.newInstance(i == 2 ? ADDRESS : "00:11:22:33:44:0" + i);
				shadowOf(device).setName(names[i]);
				cb.onLeScan(device, -50, new byte[0]);
			}
		}
		StepDevice.idle();
		// Only BT-001 and BT-005 pass the filter, and position 1 is BT-005, the second of them to
		// arrive.
		assertEquals(2, scan.getListView().getAdapter().getCount());
		shadowOf(scan.getListView()).performItemClick(1);
		assertTrue(scan.isFinishing());

		// The connect screen picks up the scan result only when it resumes, which starts the
		// service connection that the StepDevice constructor then answers.
		controller.pause().resume();
		StepDevice.idle();
		return new StepDevice(connect);
	}

	private String[] row(String sql, String... args) {
		Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery(sql, args);
		// Slot 0 holds the row count and the rest hold the first row's columns; with no match the
		// count is "0" and the column slots stay null.
		String[] values = new String[c.getColumnCount() + 1];
		values[0] = String.valueOf(c.getCount());
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				values[i + 1] = c.getString(i);
			}
		}
		c.close();
		return values;
	}

	@Test
	public void scanConnectSavesDeviceSyncsTimeAsksForIndexAndReadsIt() {
		StepDevice device = scanAndConnect();
		StepConnectActivity_os43 connect = device.screen;
		// 20 is the state the screen holds once connected, and the same value must arrive in the
		// last "conn_state" broadcast.
		assertEquals(20, connect.connectState);
		assertTrue(AppUtil.isConnected);
		assertTrue(AppUtil.pedometerConnected);
		assertEquals("BT-005", prefs.getString("srdevicename", ""));
		assertEquals(ADDRESS, prefs.getString("srdevicemac", ""));
		assertEquals(connect.getString(R.string.connected),
				((TextView) connect.findViewById(R.id.statusValue10)).getText().toString());
		int state = -1;
		// Keeps overwriting with each matching broadcast, so only the last state change counts.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.evveza.myway.conn_state".equals(sent.getAction())) {
				state = sent.getIntExtra("connstate", -1);
			}
		}
		assertEquals(20, state);
		// Time sync first: 0x31, sec, min, hour, day, month, yy.
		assertEquals(7, device.written().length);
		// written() returns only the latest write, so this is the time sync, seen before the
		// delayed request replaces it.
		assertEquals(0x31, device.written()[0]);
		// 700 ms later notifications are on and the index is asked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertArrayEquals(new byte[] { 0x34, 0, 0 }, device.written());

		// The three bytes after 0x81 end up in AppUtil.dataList as plain ints.
		device.notifyBytes(0x81, 3, 2, 75);
		assertEquals(Arrays.asList(3, 2, 75), AppUtil.dataList);
	}

	@Test
	public void dayAndSleepRecordsAreParsedAndUpsertedByDate() {
		StepDevice device = scanAndConnect();
		// 0x82: day 15, month 12, yy 26, time 0x0102 = 258 min, steps 0x00012345 = 74565, kcal 0x0201 = 513.
		device.notifyBytes(0x82, 0, 15, 12, 26, 0x02, 0x01, 0x45, 0x23, 0x01, 0x00, 0x01, 0x02);
		String day = "select userid, date, timetravelled, stepstravelled, caloriesburnt from stepcountdata where date = ?";
		// The row count comes first, then the stored values. Multi-byte fields arrive low byte
		// first: 0x02, 0x01 reads as 258, and 0x45, 0x23, 0x01, 0x00 reads as 74565.
		assertArrayEquals(new String[] { "1", "User", "2026-12-15", "258", "74565", "513" }, row(day, "2026-12-15"));
		// The same date again replaces the row.
		device.notifyBytes(0x82, 0, 15, 12, 26, 10, 0, 100, 0, 0, 0, 5, 0);
		// The count stays 1: a second record for 2026-12-15 overwrites the values instead of
		// adding a row.
		assertArrayEquals(new String[] { "1", "User", "2026-12-15", "10", "100", "5" }, row(day, "2026-12-15"));

		// 0x83: 23:05 on 14/12/26 to 06:30 on 15/12/26, 0x0123 = 291 awake.
		device.notifyBytes(0x83, 1, 5, 23, 14, 12, 26, 30, 6, 15, 12, 26, 0x23, 0x01);
		// In each time, the minute comes before the hour, so 5, 23 becomes 23:05. The awake count
		// 0x23, 0x01 is low byte first.
		String sleep = "select userid, sleependdatetime, awaketimes from sleeptrackerdata where sleepstartdatetime = ?";
		assertArrayEquals(new String[] { "1", "User", "2026-12-15 06:30", "291" }, row(sleep, "2026-12-14 23:05"));
		// The same start again replaces the row.
		device.notifyBytes(0x83, 1, 5, 23, 14, 12, 26, 0, 7, 15, 12, 26, 12, 0);
		// The count is 1 again because the sleep row is keyed on its start time.
		assertArrayEquals(new String[] { "1", "User", "2026-12-15 07:00", "12" }, row(sleep, "2026-12-14 23:05"));
	}

	@Test
	public void clearMemoryAndForgetAskFirst() {
		StepDevice device = scanAndConnect();
		StepConnectActivity_os43 connect = device.screen;
		connect.findViewById(R.id.clearmemory10).performClick();
		// The clear command is sent only after the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StepDevice.idle();
		// The band receives 0x33 alone as the clear-memory command.
		assertArrayEquals(new byte[] { 0x33 }, device.written());

		connect.findViewById(R.id.forget10).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StepDevice.idle();
		// The default "x" shows the keys are kept but emptied, not removed.
		assertEquals("", prefs.getString("srdevicemac", "x"));
		assertEquals("", prefs.getString("srdevicename", "x"));
		assertFalse(connect.connectSwitch.isChecked());
	}

	@Test
	public void savedDeviceIsReconnectedWhenSeenInAScan() {
		// Takes the saved-device path instead of the scan screen; reconnectSaved feeds the index
		// answer 1, 0, 50.
		StepDevice device = StepDevice.reconnectSaved(1, 0, 50);
		// The GATT link was opened to the saved address.
		assertEquals(ADDRESS, device.gatt.getDevice().getAddress());
		assertEquals(20, device.screen.connectState);
		assertEquals(Arrays.asList(1, 0, 50), AppUtil.dataList);
	}
}
