/*
 * Drives the scale from the Settings row to the connect screen, through the scan screen and back,
 * then answers the bound WeightBluetoothLeService's GATT through Robolectric shadows.
 * connectScale() must run first in each test, because it sets controller, connect and weightChar.
 * scaleAnswers() reuses them for the first link and again after a drop. Results are read from the
 * screen's fields, from the "mywaydate" preferences, and from the app's broadcasts in the order
 * sent, via sent(). The last test checks how a 16-byte notification is split into extras.
 */
package com.evveza.myway.scale.weight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The scale (Robolectric's Bluetooth shadows) is picked on the scan screen from the
 * Settings connect row, connected, its 0xFFF4 notifications enabled, saved, forgotten and found again;
 * and the byte layout of a reading.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightScaleTest {

	/**
	 * The address the scale advertises; the saved address and the connection are checked against
	 * it.
	 */
	private static final String ADDRESS = "00:11:22:33:AB:CD";
	private Application app;
	private SharedPreferences prefs;
	private ActivityController<Weight_connect_Activity> controller;
	private Weight_connect_Activity connect;
	/**
	 * Set by scaleAnswers() and used again by the reading test, which sets values on it.
	 */
	private BluetoothGattCharacteristic weightChar;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		prefs.edit().putString("phoneversion", "os43").commit();
		// The screens read these statics and the service's last address; clearing them keeps one
		// test's saved scale out of the next.
		AppUtil.scaleSelected = false;
		AppUtil.scaleAddress = "";
		WeightBluetoothLeService.bluetoothDeviceAddress = null;
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// A real service object whose binder answers bindService for its component.
		WeightBluetoothLeService service = Robolectric.buildService(WeightBluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, WeightBluetoothLeService.class), service.onBind(new Intent()));
	}

	/**
	 * Returns the broadcasts with the given action in the order they were sent, so the last one is
	 * the current state.
	 */
	private List<Intent> sent(String action) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	/** The service's gatt answers: connected, then the scale's FFF0 service with FFF4 (+CCCD). */
	private BluetoothGatt scaleAnswers() {
		// Runs the pending bind and connect first, so the service's bluetoothGatt exists before it
		// is read.
		ShadowLooper.idleMainLooper();
		BluetoothGatt gatt = connect.bleService.bluetoothGatt;
		BluetoothGattService scale = new BluetoothGattService(
				UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		weightChar = new BluetoothGattCharacteristic(WeightBluetoothLeService.weightMeasurementUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		weightChar.addDescriptor(new BluetoothGattDescriptor(
				UUID.fromString(GattAttributes.clientCharacteristicConfigUuid), BluetoothGattDescriptor.PERMISSION_WRITE));
		scale.addCharacteristic(weightChar);
		shadowOf(gatt).addDiscoverableService(scale);
		// Reports a connected link for ADDRESS to the GATT callback, which leads the app to
		// discover FFF0.
		shadowOf(gatt).notifyConnection(ADDRESS);
		ShadowLooper.idleMainLooper();
		return gatt;
	}

	/** Settings row -> connect screen -> (one) scan screen -> BT-002 picked -> service bound and connected. */
	private BluetoothGatt connectScale() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.toconnectmyweight).performClick();
		controller = Robolectric.buildActivity(Weight_connect_Activity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		connect = controller.get();
		Intent toScan = shadowOf(connect).getNextStartedActivity();
		assertEquals(Weight_DeviceScanActivity.class.getName(), toScan.getComponent().getClassName());
		// A second started activity here would mean the connect screen opened the scan screen
		// twice.
		assertNull(shadowOf(connect).getNextStartedActivity()); // opened once

		Weight_DeviceScanActivity scan = Robolectric.buildActivity(Weight_DeviceScanActivity.class, toScan).setup().get();
		// Both devices come from the adapter with names set, so the scan filter sees an unrelated
		// phone as well as the scale.
		BluetoothDevice phone = scan.bluetoothAdapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(phone).setName("Phone");
		BluetoothDevice scale = scan.bluetoothAdapter.getRemoteDevice(ADDRESS);
		shadowOf(scale).setName("Samico Scale");
		BluetoothAdapter.LeScanCallback found = shadowOf(scan.bluetoothAdapter).getSingleLeScanCallback();
		found.onLeScan(phone, -60, new byte[0]);
		found.onLeScan(scale, -50, new byte[0]);
		// The scale is reported twice. A list count of 1 shows that the phone is left out and the
		// duplicate is not added.
		found.onLeScan(scale, -50, new byte[0]);
		ShadowLooper.idleMainLooper();
		ListView list = scan.getListView();
		assertEquals(1, list.getAdapter().getCount());
		// Position 0 is the scale, and the click finishes the scan screen with its result.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(scan.isFinishing());

		// The connect screen reads the pick when it resumes, then binds the service and connects.
		controller.pause().resume();
		return scaleAnswers();
	}

	@Test
	public void pickedScaleConnectsEnablesFff4AndIsSaved() {
		BluetoothGatt gatt = connectScale();
		assertTrue(connect.connected);
		assertSame(weightChar, connect.weightCharacteristic);
		// The last GATT write is the enable value on FFF4's descriptor.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals(ADDRESS, prefs.getString("com.evveza.myway.os43.weight.adress", ""));
		// The stored name is BT-002, even though the scale advertised a different name.
		assertEquals("BT-002", prefs.getString("com.evveza.myway.os43.weight.name", ""));
		List<Intent> states = sent("com.evveza.myway.weight.weight_connstate");
		// 20 in the last connection-state broadcast marks the link as up.
		assertEquals(20, states.get(states.size() - 1).getIntExtra("connstate", 0));
		assertTrue(AppUtil.scaleConnected);
		// Back opens Settings and, with a saved scale, keeps this screen and its connection
		connect.onBackPressed();
		assertEquals(SettingsActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
		assertFalse(connect.isFinishing());
	}

	@Test
	public void droppedScaleIsFoundAgainThenForgotten() {
		BluetoothGatt gatt = connectScale();
		// A drop reported for ADDRESS must clear both the screen's flag and
		// AppUtil.scaleConnected.
		shadowOf(gatt).notifyDisconnection(ADDRESS);
		ShadowLooper.idleMainLooper();
		assertFalse(connect.connected);
		assertFalse(AppUtil.scaleConnected);
		// the saved scale shows up in the connect screen's own scan: bound and connected again
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getSingleLeScanCallback also checks that exactly one scan callback is registered.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(ADDRESS), -50, new byte[0]);
		// The new link is answered the same way as the first.
		scaleAnswers();
		assertTrue(connect.connected);
		List<Intent> states = sent("com.evveza.myway.weight.weight_connstate");
		assertEquals(20, states.get(states.size() - 1).getIntExtra("connstate", 0));

		connect.findViewById(R.id.weight_os43_forget).performClick();
		// The scale is forgotten only after the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", prefs.getString("com.evveza.myway.os43.weight.adress", "x"));
		assertFalse(connect.connected);
		assertFalse(connect.connectSwitch.isChecked());
		states = sent("com.evveza.myway.weight.weight_connstate");
		// After forgetting, the last state broadcast carries 21.
		assertEquals(21, states.get(states.size() - 1).getIntExtra("connstate", 0));
	}

	@Test
	public void readingBytesBecomeOneIntentOfExtras() {
		BluetoothGatt gatt = connectScale();
		// Clears the connect broadcasts so the reading count starts at zero.
		shadowOf(app).clearBroadcastIntents();
		// CF = type 4; byte 2: bit 6 male, age 30; 175 cm; weight 0x02D2 = 722 (72.2 kg); fat 0x00D5 = 213;
		// bone 28; muscle 0x0190 = 400; viscera 9; water 0x0226 = 550; kcal 0x0640 = 1600 (high byte first)
		weightChar.setValue(new byte[] {(byte) 0xCF, 0, 0x5E, (byte) 175, 0x02, (byte) 0xD2, 0x00, (byte) 0xD5, 28,
				0x01, (byte) 0x90, 9, 0x02, 0x26, 0x06, 0x40});
		// Byte 2 is 0x5E: bit 6 (0x40) gives male, and what remains is 0x1E = 30. Two-byte values
		// are high byte first, so 0x02, 0xD2 is 722.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weightChar);
		List<Intent> readings = sent("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE");
		// Each notification becomes exactly one data broadcast.
		assertEquals(1, readings.size());
		Intent r = readings.get(0);
		String p = "com.evveza.myway.os43.weight.";
		assertEquals(4, r.getIntExtra(p + "scale_type", 0));
		assertEquals("male", r.getStringExtra(p + "gender"));
		assertEquals(30, r.getIntExtra(p + "age", 0));
		assertEquals(175, r.getIntExtra(p + "height", 0));
		assertEquals(722, r.getIntExtra(p + "weight", 0));
		assertEquals(213, r.getIntExtra(p + "fat", 0));
		assertEquals(28, r.getIntExtra(p + "bone", 0));
		assertEquals(400, r.getIntExtra(p + "muscle", 0));
		assertEquals(550, r.getIntExtra(p + "water", 0));
		assertEquals(9, r.getIntExtra(p + "viscera", 0));
		assertEquals(1600, r.getIntExtra(p + "kcal", 0));

		// an unknown first byte keeps type 1; bit 6 clear is female
		weightChar.setValue(new byte[] {0x11, 0, 0x19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weightChar);
		// Broadcasts were not cleared again, so index 1 is this second reading; its age byte 0x19
		// is 25.
		r = sent("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE").get(1);
		assertEquals(1, r.getIntExtra(p + "scale_type", 0));
		assertEquals("female", r.getStringExtra(p + "gender"));
		assertEquals(25, r.getIntExtra(p + "age", 0));
	}
}
