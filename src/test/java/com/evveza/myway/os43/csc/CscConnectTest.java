/*
 * Robolectric tests of the CSC sensor flow with real service binding turned on, so
 * CSC_connect_Activity binds the CSC_BluetoothLeService declared in the manifest, which the test
 * reaches as connect.bleService. The first test walks scan, pick, connect, notification enable, a
 * cadence reading, a battery read, a lost link with reconnect, and forget. It feeds connection and
 * measurement events by hand to the app's GATT callback. Discovery and reads come back through
 * AsyncSensor, which posts them to the main looper, so they arrive only when the test idles. The
 * second test checks which wheel perimeters the save button accepts.
 */
package com.evveza.myway.os43.csc;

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
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;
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

import java.util.UUID;

/** The CSC sensor is found, connected and configured from Settings' connect row. */
@RunWith(RobolectricTestRunner.class)
public class CscConnectTest {

	/**
	 * The sensor to pick; it is expected later in the saved preferences and on the new link after
	 * reconnecting.
	 */
	static final String ADDRESS = "00:11:22:33:AA:BB";
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// bindService then reaches the real CSC_BluetoothLeService declared in the manifest.
		System.setProperty("robolectric.bindRealServices", "true");
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		prefs.edit().putString("phoneversion", "os43").commit();
		// Static connection state is set to a first start with no sensor selected, so opening the
		// screen leads to the scan screen.
		AppUtil.cscConnectFirstStart = true;
		AppUtil.cscSelected = false;
		AppUtil.cscAddress = "";
		// Cleared along with the AppUtil fields before each test.
		CSC_BluetoothLeService.deviceAddress = null;
	}

	@After
	public void tearDown() {
		// System properties live for the whole JVM, so this one is cleared after each test.
		System.clearProperty("robolectric.bindRealServices");
	}

	private static void idle() {
		// Runs every task posted to the main looper that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<CSC_connect_Activity> openFromSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.tobikeconn).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(CSC_connect_Activity.class.getName(), next.getComponent().getClassName());
		// Returns the controller so the test can pause, resume and destroy the screen later.
		return Robolectric.buildActivity(CSC_connect_Activity.class, next).setup();
	}

	/** The sensor answers discovery and reads later, as a real link does, not inside the call. */
	static class AsyncSensor extends BluetoothGattCallback {
		/**
		 * The app's own callback, which gets each event after the post.
		 */
		final BluetoothGattCallback app;
		final Handler handler = new Handler(Looper.getMainLooper());

		AsyncSensor(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
			// Posting makes the answer arrive after discoverServices has returned, rather than
			// within the call.
			handler.post(() -> app.onServicesDiscovered(gatt, status));
		}

		@Override
		public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic c,
				final byte[] value, final int status) {
			// Reads are answered the same way, with the value handed on unchanged.
			handler.post(() -> app.onCharacteristicRead(gatt, c, value, status));
		}
	}

	@Test
	public void scanConnectEnablesMeasurementSavesDeviceReadsBatteryAndReconnects() {
		ActivityController<CSC_connect_Activity> controller = openFromSettings();
		CSC_connect_Activity connect = controller.get();
		// No saved sensor: the scan screen opens.
		assertEquals(CSC_DeviceScanActivity.class.getName(),
				shadowOf(connect).getNextStartedActivity().getComponent().getClassName());

		// Built without the start intent; its scan callbacks are reached through its
		// bluetoothAdapter field.
		CSC_DeviceScanActivity scan = Robolectric.buildActivity(CSC_DeviceScanActivity.class).setup().get();
		BluetoothDevice sensor = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(sensor).setName("BT-003");
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(other).setName("Phone");
		// Every registered scan callback sees both devices; only BT-003 ends up in the list.
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(scan.bluetoothAdapter).getLeScanCallbacks()) {
			cb.onLeScan(sensor, -50, new byte[0]);
			cb.onLeScan(other, -50, new byte[0]);
		}
		idle();
		assertEquals(1, scan.getListView().getAdapter().getCount());
		shadowOf(scan.getListView()).performItemClick(0);
		assertTrue(scan.isFinishing());

		controller.pause().resume();
		idle();
		BluetoothGatt gatt = connect.bleService.bluetoothGatt;
		// 0x1816 is the Bluetooth SIG Cycling Speed and Cadence service.
		BluetoothGattService csc = new BluetoothGattService(UUID.fromString("00001816-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(CSC_BluetoothLeService.cscMeasurementUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		measurement.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattAttributes.clientConfigUuid), 0));
		csc.addCharacteristic(measurement);
		BluetoothGattService batteryService = new BluetoothGattService(CSC_BluetoothLeService.batteryServiceUuid,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(CSC_BluetoothLeService.batteryLevelUuid,
				BluetoothGattCharacteristic.PROPERTY_READ, 0);
		// The level the read returns, 90, expected later in a broadcast.
		battery.setValue(new byte[] { 90 });
		batteryService.addCharacteristic(battery);
		shadowOf(gatt).addDiscoverableService(csc);
		shadowOf(gatt).addDiscoverableService(batteryService);
		// The original callback is kept for direct calls; the shadow gets AsyncSensor, so the
		// events it produces, discovery and reads, are posted.
		BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(new AsyncSensor(callback));

		// Connection goes straight to the app's callback; idling then lets discovery and the
		// battery read arrive.
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		idle();
		// The last bytes written are ENABLE_NOTIFICATION_VALUE, the notification switch-on.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals("BT-003", prefs.getString("com.evveza.myway.os43.csc.name", ""));
		assertEquals(ADDRESS, prefs.getString("com.evveza.myway.os43.csc.adress", ""));
		assertEquals(connect.getString(R.string.connected),
				((TextView) connect.findViewById(R.id.csc_os43_statusValue)).getText().toString());
		// 20 is the connected state.
		assertEquals(20, AppUtil.cscConnectState);

		// Crank only: 2 revolutions in 1 s after the first sample.
		measurement.setValue(new byte[] { 2, 10, 0, 0, 4 });
		// CSC Measurement: flags 2 means crank data only, then cumulative crank revolutions and
		// last crank event time, both little-endian, time in 1/1024 s; this sample is 10
		// revolutions at time 0x0400 = 1024.
		callback.onCharacteristicChanged(gatt, measurement);
		measurement.setValue(new byte[] { 2, 12, 0, 0, 8 });
		callback.onCharacteristicChanged(gatt, measurement);
		// The second sample is 12 revolutions at 2048: 2 revolutions in 1024/1024 = 1 s gives 2 ×
		// 60 = 120 rpm, shown as 120.0.
		idle();
		assertEquals("120.0", ((TextView) connect.findViewById(R.id.csc_connection_rpm_tv)).getText().toString());
		// Takes the level from the last broadcast carrying the battery extra; -1 stays if none
		// does.
		int level = -1;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (sent.hasExtra("com.example.bluetooth.le.CSC.BATTERY_EXTRA_DATA")) {
				level = sent.getIntExtra("com.example.bluetooth.le.CSC.BATTERY_EXTRA_DATA", -1);
			}
		}
		assertEquals(90, level);

		// Link lost: the screen scans again and reconnects when the saved sensor advertises.
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		// A lost link shows the connecting text while the scan runs again.
		idle();
		assertEquals(connect.getString(R.string.connecting),
				((TextView) connect.findViewById(R.id.csc_os43_statusValue)).getText().toString());
		// Only the saved sensor advertises, and that is enough for a new link to the same address.
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(scan.bluetoothAdapter).getLeScanCallbacks()) {
			cb.onLeScan(sensor, -50, new byte[0]);
		}
		idle();
		assertEquals(ADDRESS, connect.bleService.bluetoothGatt.getDevice().getAddress());
		// A new BluetoothGatt object, not the old one reused.
		assertTrue(connect.bleService.bluetoothGatt != gatt);

		// Forget clears the saved sensor.
		connect.findViewById(R.id.csc_connection_os43_forget).performClick();
		// Confirming forget clears the saved address; destroy then ends the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", prefs.getString("com.evveza.myway.os43.csc.adress", "x"));
		controller.destroy();
	}

	@Test
	public void perimeterIsSavedAndSentOnlyFrom200To3999() {
		CSC_connect_Activity connect = openFromSettings().get();
		// A separate service instance; its wheelPerimeter follows each accepted value, which shows
		// the save reaches it.
		CSC_BluetoothLeService service = Robolectric.buildService(CSC_BluetoothLeService.class).create().get();
		service.onBind(new Intent(app, CSC_BluetoothLeService.class));
		EditText edit = (EditText) connect.findViewById(R.id.csc_connection_cir_ed);
		// Each edge and the value just past it: 199 and 4000 refused, 200 and 3999 accepted.
		int[] values = { 199, 200, 3999, 4000 };
		boolean[] accepted = { false, true, true, false };
		for (int i = 0; i < values.length; i++) {
			// Clears recorded dialogs so an earlier refusal isn't taken for this step's.
			ShadowAlertDialog.reset();
			edit.setText(String.valueOf(values[i]));
			connect.findViewById(R.id.csc_connection_os43_save).performClick();
			idle();
			if (accepted[i]) {
				assertEquals(values[i], prefs.getInt("wheel_perimeter_value", 0));
				assertEquals(values[i], service.wheelPerimeter, 0f);
				// An accepted value shows no dialog.
				assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
			} else {
				assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
				// A refused value puts the stored perimeter back in the box: after 199 that is
				// 2000 if nothing is stored yet, and after 4000 it is 3999, the last value
				// accepted.
				assertEquals(String.valueOf(prefs.getInt("wheel_perimeter_value", 2000)), edit.getText().toString());
			}
		}
		// Unbinds the service built for this test.
		service.onUnbind(new Intent());
	}
}
