/*
 * Drives the heart-rate strap flow under Robolectric: the Settings row opens the connect screen, a
 * faked LE scan lists the strap, the pick is bound to a service instance the test registers, and
 * Robolectric's Bluetooth shadows play the strap's GATT side. Tests then check the saved strap,
 * the connection-state broadcast, the notification descriptor write, the battery read,
 * reconnecting to a saved strap, forgetting it, decoding the rate in both widths, and the help
 * screen. strapServices, gattOf and ADDRESS are public static so heart-rate screen tests can set
 * up the same strap.
 */
package com.evveza.myway.os43.hr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.myway.TabIndicatorShadowTabHost;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.myway.hr.HRHelpActivity;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.UUID;

/**
 * HR strap: Settings' connect row -> scan -> pick -> connect -> services found (notifications
 * on, strap saved, connstate 20, battery answered); reconnect to the saved strap and forget; the rate
 * in both formats of the flags byte; help from the connect screen.
 * Robolectric's Bluetooth shadows play the strap; the service's own GattCallback is driven.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class HrStrapTest {

	/**
	 * The strap's address; saved preferences and the opened GATT are both checked against it.
	 */
	public static final String ADDRESS = "00:11:22:33:AB:CD";
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// Written the way the splash screen writes it, since the app reads this key from the same
		// preferences file.
		prefs.edit().putString("phoneversion", "os43").commit(); // as the splash writes it
		// Static connection state outlives a single test, so it is cleared to start each test
		// unpaired.
		AppUtil.deviceAddress = "";
		AppUtil.isPairing = false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The strap's GATT table: heart rate 0x180D/0x2A37 (+CCCD) and battery 0x180F/0x2A19. */
	public static BluetoothGattCharacteristic[] strapServices(BluetoothGatt gatt) {
		// The heart-rate service carries a notifying rate characteristic with a writable client
		// configuration descriptor, which the service writes to enable notifications.
		BluetoothGattService hrService = new BluetoothGattService(
				UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic rate = new BluetoothGattCharacteristic(HrBluetoothLeService.heartRateMeasurementUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		rate.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattUuids.clientConfigUuid),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		hrService.addCharacteristic(rate);
		// The battery characteristic is readable only, and its value reaches the app through a
		// read, not a notification.
		BluetoothGattService batteryService = new BluetoothGattService(HrBluetoothLeService.batteryServiceUuid,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(HrBluetoothLeService.batteryLevelUuid,
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		batteryService.addCharacteristic(battery);
		shadowOf(gatt).addDiscoverableService(hrService);
		shadowOf(gatt).addDiscoverableService(batteryService);
		// Returned in a fixed order, rate at index 0 and battery at index 1, which the callers
		// index by.
		return new BluetoothGattCharacteristic[] {rate, battery};
	}

	/** The GATT the service opened with connect() (for the heart-rate screen tests). */
	public static BluetoothGatt gattOf(HrBluetoothLeService service) {
		return service.bluetoothGatt;
	}

	private List<Intent> sent(String action) {
		// Keeps only broadcasts with the given action, in the order they were sent, so the last
		// element is the latest one.
		List<Intent> all = shadowOf(app).getBroadcastIntents();
		all.removeIf(i -> !action.equals(i.getAction()));
		return all;
	}

	@Test
	public void settingsRowScansConnectsAndSavesTheStrap() throws Exception {
		// An empty saved address means no strap is remembered, so the connect screen opens the
		// scan list.
		prefs.edit().putString("com.evveza.myway.os43.hr.adress", "").commit();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.toconnectheartrate).performClick();
		Intent toConnect = shadowOf(settings).getNextStartedActivity();
		ActivityController<HR_connect_Activity> controller = Robolectric.buildActivity(HR_connect_Activity.class, toConnect).setup();
		HR_connect_Activity connect = controller.get();
		// No strap saved: the switch opens the scan list, once.
		Intent toScan = shadowOf(connect).getNextStartedActivity();
		assertEquals(Hr_DeviceScanActivity.class.getName(), toScan.getComponent().getClassName());
		// A second started activity would mean the scan list was opened twice.
		assertEquals(null, shadowOf(connect).getNextStartedActivity());

		Hr_DeviceScanActivity scan = Robolectric.buildActivity(Hr_DeviceScanActivity.class, toScan).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice strap = adapter.getRemoteDevice(ADDRESS);
		shadowOf(strap).setName("BT-008HR");
		BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(other).setName("Phone");
		// getSingleLeScanCallback expects exactly one registered scan callback, so the scan screen
		// must be the only active scanner.
		BluetoothAdapter.LeScanCallback found = shadowOf(adapter).getSingleLeScanCallback();
		found.onLeScan(other, -60, new byte[0]);
		found.onLeScan(strap, -50, new byte[0]);
		idle();
		ListView list = scan.getListView();
		// Of the two devices seen, only the strap is listed; "Phone" is filtered out.
		assertEquals(1, list.getAdapter().getCount());
		// Item views are created first so the click at position 0 reaches the list's item
		// listener.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertTrue(scan.isFinishing());

		// Back on the connect screen the pick is bound to the service, which connects to it.
		HrBluetoothLeService service = Robolectric.buildService(HrBluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, HrBluetoothLeService.class), service.onBind(new Intent()));
		controller.pause().resume();
		idle();
		BluetoothGatt gatt = service.bluetoothGatt;
		assertEquals(ADDRESS, gatt.getDevice().getAddress());
		BluetoothGattCharacteristic[] chars = strapServices(gatt);

		// Reports the connection for ADDRESS; the service then discovers services and the connect
		// screen reacts to the results.
		shadowOf(gatt).notifyConnection(ADDRESS); // connected -> discoverServices -> services found
		idle();
		assertTrue(connect.connected);
		// The last write is the descriptor enabling notifications, so it comes after all other
		// writes made during setup.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals("BT-008HR", prefs.getString("com.evveza.myway.os43.hr.name", ""));
		assertEquals(ADDRESS, prefs.getString("com.evveza.myway.os43.hr.adress", ""));
		List<Intent> state = sent(HR_connect_Activity.INTENT_HR_CONNSTATE);
		// The latest connection-state broadcast carries 20, the connected value.
		assertEquals(20, state.get(state.size() - 1).getIntExtra("connstate", 0));
		assertEquals(app.getString(R.string.connected), ((TextView) connect.findViewById(R.id.hr_os43_statusValue)).getText().toString());

		// The first reading asks for the battery; the strap's answer is broadcast.
		BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
		// Flags byte 0 means an 8-bit rate, so this reading is 72.
		chars[0].setValue(new byte[] {0, 72});
		callback.onCharacteristicChanged(gatt, chars[0]);
		chars[1].setValue(new byte[] {100});
		// Delivers the read result for the battery characteristic, whose value 100 must appear in
		// the latest data broadcast.
		shadowOf(gatt).readIncomingCharacteristic(chars[1]);
		List<Intent> data = sent(HR_connect_Activity.INTENT_DATA_AVAILABLE);
		assertEquals(100, data.get(data.size() - 1).getIntExtra("com.example.bluetooth.le.BATTERY_EXTRA_DATA", 0));

		// Unbound and destroyed, the service ends its recorder thread.
		service.onUnbind(new Intent());
		service.onDestroy();
		// Waits up to 3 s; a thread still alive after that fails the assertion below.
		service.workerThread.join(3000);
		assertFalse(service.workerThread.isAlive());
	}

	@Test
	public void savedStrapIsReconnectedFromTheScanAndForgetClearsIt() {
		// A saved name and address plus hrConnectFirstStart set to false make the screen skip the
		// scan list and wait for the saved strap in a scan.
		prefs.edit().putString("com.evveza.myway.os43.hr.name", "BT-004")
				.putString("com.evveza.myway.os43.hr.adress", ADDRESS).commit();
		AppUtil.hrConnectFirstStart = false;
		HrBluetoothLeService service = Robolectric.buildService(HrBluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, HrBluetoothLeService.class), service.onBind(new Intent()));
		HR_connect_Activity connect = Robolectric.buildActivity(HR_connect_Activity.class).setup().get();
		assertEquals(null, shadowOf(connect).getNextStartedActivity()); // saved strap: no scan list
		BluetoothDevice strap = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		shadowOf(strap).setName("BT-004");
		// A scan result whose address matches the saved one makes the service open a GATT to that
		// strap.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(strap, -50, new byte[0]);
		idle();
		assertEquals(ADDRESS, service.bluetoothGatt.getDevice().getAddress());

		connect.findViewById(R.id.hr_os43_forget).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", prefs.getString("com.evveza.myway.os43.hr.adress", "x"));
		// Forgetting also turns the connect switch off.
		assertEquals(false, connect.connectSwitch.isChecked());
	}

	@Test
	public void rateIsReadAsEightOrSixteenBitsByTheFlagsByte() {
		HrBluetoothLeService service = Robolectric.buildService(HrBluetoothLeService.class).create().get();
		service.initialize();
		service.connect(ADDRESS);
		BluetoothGatt gatt = service.bluetoothGatt;
		BluetoothGattCharacteristic rate = strapServices(gatt)[0];
		BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();

		rate.setValue(new byte[] {0x00, (byte) 0xB4, 0x01}); // flags bit 0 clear: UINT8 180
		callback.onCharacteristicChanged(gatt, rate);
		rate.setValue(new byte[] {0x01, 0x2C, 0x01}); // flags bit 0 set: UINT16 0x012C = 300
		callback.onCharacteristicChanged(gatt, rate);
		// Both readings are broadcast in order, so index 0 is the 8-bit value and index 1 the
		// 16-bit one; with bit 0 clear the trailing 0x01 is not read.
		List<Intent> data = sent(HR_connect_Activity.INTENT_DATA_AVAILABLE);
		assertEquals("180", data.get(0).getStringExtra(HrBluetoothLeService.INTENT_DATA));
		assertEquals("300", data.get(1).getStringExtra(HrBluetoothLeService.INTENT_DATA));
	}

	@Test
	public void helpButtonOpensHelp() {
		// A saved address with hrConnectFirstStart false keeps the scan list from opening, so the
		// next started activity is the help screen.
		prefs.edit().putString("com.evveza.myway.os43.hr.adress", ADDRESS).commit();
		AppUtil.hrConnectFirstStart = false;
		HR_connect_Activity connect = Robolectric.buildActivity(HR_connect_Activity.class).setup().get();
		connect.findViewById(R.id.hr_os43_helpinfo).performClick();
		Intent help = shadowOf(connect).getNextStartedActivity();
		assertEquals(HRHelpActivity.class.getName(), help.getComponent().getClassName());
		HRHelpActivity screen = Robolectric.buildActivity(HRHelpActivity.class, help).setup().get();
		screen.findViewById(R.id.but_help_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
