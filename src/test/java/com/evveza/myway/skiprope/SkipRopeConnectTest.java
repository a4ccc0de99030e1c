/*
 * Drives the skip rope from the Settings row through the connect and scan screens to a live GATT
 * link, then feeds notifications and reads back writes. setUp enables the adapter and binds a real
 * SR_BluetoothLeService for intents naming that class. connectRope() must run before anything
 * else, since it sets connect, gatt and notifyChar, and linkRope() answers each new GATT object
 * the service makes. Commands are checked with lastWrite(), which sees only the latest write, so
 * each check follows the step that causes it.
 */
package com.evveza.myway.skiprope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SkipRopeDao;
import com.evveza.myway.model.SkipRecord;
import com.evveza.myway.setting.ProfileActivity;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.myway.skipRope.RopeJumping_target_Activity;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From the Settings connect row: the rope (Robolectric's Bluetooth shadows) is picked on
 * the scan screen and linked, answers the memory header request; its records (today's broadcast, other
 * days upserted by date), reconnection, clear memory, forget, profile weight and target go through
 * SR_ConnectActivity, BluetoothEventReceiver and SR_BluetoothLeService.
 */
@RunWith(RobolectricTestRunner.class)
public class SkipRopeConnectTest {

	private static final String ADDRESS = "00:11:22:33:44:55";
	private Application app;
	private SharedPreferences prefs;
	private SR_ConnectActivity connect;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic notifyChar;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// The connect screen and the service read these statics; they start as on a first launch
		// with no rope saved.
		AppUtil.skipRopeConnectFirstStart = true;
		AppUtil.skipRopeSelected = false;
		AppUtil.skipRopeConnected = false;
		AppUtil.skipRopeAddress = "";
		SR_BluetoothLeService.lastAddress = null;
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// The adapter is switched on before any screen is built.
		shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
		SR_BluetoothLeService service = Robolectric.buildService(SR_BluetoothLeService.class).create().get();
		// Only intents naming SR_BluetoothLeService are bound to this instance's binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SR_BluetoothLeService.class),
				new ComponentName(app, SR_BluetoothLeService.class), service.onBind(new Intent()));
	}

	/** Settings row -> connect screen -> scan screen -> pick the rope -> bound service links; rope found. */
	private void connectRope() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.toConnectSkipRope).performClick();
		Intent toConnect = shadowOf(settings).getNextStartedActivity();
		ActivityController<SR_ConnectActivity> controller = Robolectric.buildActivity(SR_ConnectActivity.class, toConnect).setup();
		connect = controller.get();
		Intent toScan = shadowOf(connect).getNextStartedActivity();
		assertEquals(DeviceScanActivity.class.getName(), toScan.getComponent().getClassName());

		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, toScan).setup().get();
		BluetoothDevice rope = scan.bluetoothAdapter.getRemoteDevice(ADDRESS);
		shadowOf(rope).setName("SkipRope");
		// getSingleLeScanCallback also checks that only one scan callback is registered.
		shadowOf(scan.bluetoothAdapter).getSingleLeScanCallback().onLeScan(rope, -50, new byte[0]);
		ListView list = scan.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(scan.isFinishing());

		// The connect screen reads the pick on resume and connects through the service.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		linkRope();
	}

	/** The rope answers the service's latest GATT link: connected, services found. */
	private void linkRope() {
		// Reads the service's current gatt, which is replaced on each reconnect, so this must run
		// after each new link starts.
		gatt = connect.service.gatt;
		BluetoothGattService ropeService = new BluetoothGattService(SR_BluetoothLeService.serviceUuid, 0);
		ropeService.addCharacteristic(new BluetoothGattCharacteristic(SR_BluetoothLeService.writeCharUuid,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		notifyChar = new BluetoothGattCharacteristic(SR_BluetoothLeService.notifyCharUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyChar.addDescriptor(new BluetoothGattDescriptor(SR_BluetoothLeService.clientConfigUuid,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		ropeService.addCharacteristic(notifyChar);
		shadowOf(gatt).addDiscoverableService(ropeService);
		// Lets the app's notification request on the notify characteristic succeed.
		shadowOf(gatt).allowCharacteristicNotification(notifyChar);
		// A connection reported for ADDRESS starts discovery of the rope service.
		shadowOf(gatt).notifyConnection(ADDRESS);
		ShadowLooper.idleMainLooper();
	}

	/** The rope notifies these bytes. */
	private void notifyRope(int... bytes) {
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low 8 bits of each int, so 0x81 and 0x82 fit in a byte.
			value[i] = (byte) bytes[i];
		}
		notifyChar.setValue(value);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyChar);
		ShadowLooper.idleMainLooper();
	}

	private byte[] lastWrite() {
		// Only the latest write is returned.
		return shadowOf(gatt).getLatestWrittenBytes();
	}

	@Test
	public void connectSavesRopeAndAsksMemoryHeader() {
		connectRope();
		// 20 is the connected state; the drop and forget tests expect 21.
		assertEquals(20, connect.state);
		assertTrue(AppUtil.skipRopeConnected);
		assertEquals("SkipRope", prefs.getString("skiprope_device_name", ""));
		assertEquals(ADDRESS, prefs.getString("skiprope_deviceaddress", ""));
		assertEquals(notifyChar, connect.targetCharacteristic);
		assertEquals(0x31, lastWrite()[0]); // clock first
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		// After 700 ms, the memory header is requested with 0x41 followed by three zero bytes.
		assertArrayEquals(new byte[] { 0x41, 0, 0, 0 }, lastWrite());
	}

	@Test
	public void recordsFillTodayAndUpsertOtherDaysByDate() {
		connectRope();
		notifyRope(0x81, 3, 2); // memory header: 3 records
		// The byte after 0x81 becomes recordCount; the byte after that is not checked.
		assertEquals(3, connect.recordCount);
		// Fields after 0x82: index, day, month, two-digit year, then time, skips, calories and
		// speed, in the order the later asserts read them.
		notifyRope(0x82, 0, 9, 6, 14, 125, 200, 30, 90); // 2014-06-09
		notifyRope(0x82, 1, 9, 6, 14, 130, 0, 31, 91); // same day again, 0 skips
		notifyRope(0x82, 1, 9, 6, 14, 140, 210, 32, 92); // and again
		assertArrayEquals(new byte[] { 0x41, 1, 2, 0 }, lastWrite()); // next records were asked
		SkipRopeDao dao = new SkipRopeDao(app);
		List<SkipRecord> rows = dao.loadList("2014-06-09");
		// Three records for one date leave a single row holding the last values.
		assertEquals(1, rows.size());
		assertEquals(140, rows.get(0).getActivityTime());
		assertEquals(210, rows.get(0).getSkipCount());
		assertEquals(32, rows.get(0).getCalories());
		assertEquals(92, rows.get(0).getSpeed());
		// Fat burnt is calories divided by 7.2: 32 / 7.2 ≈ 4.44.
		assertEquals(32 / 7.2, rows.get(0).getFatBurnt(), 0.01);

		Calendar c = Calendar.getInstance();
		// Today's date in the record's own form: day, month counted from 1, two-digit year.
		int day = c.get(Calendar.DAY_OF_MONTH), month = c.get(Calendar.MONTH) + 1, yy = c.get(Calendar.YEAR) % 100;
		shadowOf(app).clearBroadcastIntents();
		// A record dated today is broadcast to the today screen instead of being stored.
		notifyRope(0x82, 2, day, month, yy, 61, 250, 40, 100);
		Intent today = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.spark.myway.skipRope.refresh.today.data.action".equals(i.getAction())) {
				today = i;
			}
		}
		// All nine values, the 0x82 included, go into "todaySrData" unchanged.
		assertEquals(Arrays.asList(0x82, 2, day, month, yy, 61, 250, 40, 100),
				today.getIntegerArrayListExtra("todaySrData"));
		assertEquals(1, dao.loadAll().size()); // today's numbers are saved by the today screen, not here
	}

	@Test
	public void lostRopeIsFoundAgainAndBluetoothBackOnRebinds() {
		connectRope();
		BluetoothGatt lost = gatt;
		// The drop must set state 21 and clear the connected flag.
		shadowOf(gatt).notifyDisconnection(ADDRESS);
		ShadowLooper.idleMainLooper();
		assertEquals(21, connect.state);
		assertFalse(AppUtil.skipRopeConnected);
		// The connect screen's own scan reports the saved rope.
		shadowOf(connect.mBluetoothAdapter).getSingleLeScanCallback()
				.onLeScan(connect.mBluetoothAdapter.getRemoteDevice(ADDRESS), -50, new byte[0]);
		ShadowLooper.idleMainLooper();
		assertNotSame(lost, connect.service.gatt); // the saved rope was found and linked again
		// The new gatt must be answered the same way as the first one.
		linkRope();
		assertEquals(20, connect.state);

		lost = gatt;
		shadowOf(gatt).notifyDisconnection(ADDRESS);
		// A Bluetooth-on broadcast after the drop makes the screen bind the service again, which
		// opens a new gatt.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_ON));
		ShadowLooper.idleMainLooper();
		assertNotSame(lost, connect.service.gatt); // Bluetooth back on: the service is bound again
		linkRope();
		assertTrue(AppUtil.skipRopeConnected);
	}

	@Test
	public void clearMemoryThenForgetDropsRope() {
		connectRope();
		connect.findViewById(R.id.sr_clearmemory).performClick();
		// Clear is sent only after confirming.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// 0x32 alone is the rope's clear-memory command.
		assertArrayEquals(new byte[] { 0x32 }, lastWrite());

		connect.findViewById(R.id.sr_forget).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The default "x" shows the keys are kept but blank.
		assertEquals("", prefs.getString("skiprope_deviceaddress", "x"));
		assertEquals("", prefs.getString("skiprope_device_name", "x"));
		assertEquals(21, connect.state);
		assertFalse(AppUtil.skipRopeConnected);
		assertFalse(connect.switchButton.isChecked());
	}

	@Test
	public void profileWeightAndTargetReachRope() {
		connectRope();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		((EditText) profile.findViewById(R.id.user_weightet)).setText("72");
		// Updating the profile sends the weight to the connected rope.
		profile.findViewById(R.id.updateprofile).performClick();
		ShadowLooper.idleMainLooper();
		// The write is 0x33 followed by the weight 72 as a single byte.
		assertArrayEquals(new byte[] { 0x33, 72 }, lastWrite());

		RopeJumping_target_Activity target = Robolectric.buildActivity(RopeJumping_target_Activity.class).setup().get();
		target.findViewById(R.id.ropejumping_target_activity_radio_skip).performClick();
		((EditText) target.findViewById(R.id.ropejumping_target_activity_skipnum)).setText("1000");
		target.findViewById(R.id.ropejumping_target_activity_refresh).performClick();
		ShadowLooper.idleMainLooper();
		// 1000 is 0x03E8, sent low byte first as 0xE8, 3, followed by two zero bytes.
		assertArrayEquals(new byte[] { 0x34, 1, (byte) 0xE8, 3, 0, 0 }, lastWrite());
	}
}
