/*
 * Plays the pedometer for the connect tests. reset() prepares the environment, openFromSettings()
 * reaches the connect screen, and the constructor answers the screen's pending GATT connection
 * with the band's service. After that, notifyBytes() feeds notifications and written() reads back
 * the last command. The constructor must run after the screen has asked the bound service to
 * connect, because it takes that service's BluetoothGatt. reconnectSaved() runs this whole order
 * for a device that is already saved.
 */
package com.evveza.myway.os43.step;

import static org.junit.Assert.assertEquals;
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.tapcheck.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;

/** Test helper: plays the BT-001/BT-005 pedometer through Robolectric's Bluetooth shadows. */
public class StepDevice {

	/**
	 * Used by both the scan path and the saved-device path; the tests assert that the app stored
	 * and connected to this address.
	 */
	public static final String ADDRESS = "00:11:22:33:AA:BB";

	public final StepConnectActivity_os43 screen;
	/**
	 * The service's GATT object; every shadow write and callback goes through it.
	 */
	final BluetoothGatt gatt;
	final BluetoothGattCallback callback;
	/**
	 * Kept so that each notifyBytes() call sets a new value on the same characteristic the app
	 * subscribed to.
	 */
	final BluetoothGattCharacteristic notify;

	/** A clean start: BLE present, Settings rows live, no device state left, the real service bound. */
	public static void reset() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// The screens read "phoneversion", so setting it here makes every test see "os43".
		app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS).edit()
				.putString("phoneversion", "os43").commit();
		AppUtil.isConnected = false;
		AppUtil.pedometerConnected = false;
		AppUtil.pedometerSelected = false;
		AppUtil.pedometerAddress = "";
		// A fresh list, so index answers from an earlier test are not seen.
		AppUtil.dataList = new ArrayList();
		StepBluetoothLeService.connectedAddress = null;
		// A real service instance whose binder is handed to bindService calls for this component,
		// so the screen talks to this object.
		StepBluetoothLeService service = Robolectric.buildService(StepBluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepBluetoothLeService.class),
				service.onBind(new Intent(app, StepBluetoothLeService.class)));
	}

	public static void idle() {
		// Runs everything already queued on the main looper without moving the clock; delayed
		// tasks wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Settings' connect row opens the connect screen. */
	public static ActivityController<StepConnectActivity_os43> openFromSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Asserts that the click started the connect screen, then builds that screen from the same
		// intent so its extras carry over.
		settings.findViewById(R.id.toconnect).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(StepConnectActivity_os43.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(StepConnectActivity_os43.class, next).setup();
	}

	/**
	 * With a saved device the screen scans; the device shows up, is connected, finds its services
	 * and answers the index request with [0x81, days, sleeps, battery].
	 */
	public static StepDevice reconnectSaved(int days, int sleeps, int battery) {
		// Saving before the screen opens makes it scan for this device itself instead of starting
		// the scan screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS).edit()
				.putString("srdevicename", "BT-005").putString("srdevicemac", ADDRESS).commit();
		StepConnectActivity_os43 screen = openFromSettings().get();
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(device).setName("BT-005");
		// Every callback registered on the default adapter gets the device, which is how the
		// connect screen's own scan sees it.
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			cb.onLeScan(device, -50, new byte[0]);
		}
		idle();
		StepDevice band = new StepDevice(screen);
		// The 700 ms wait lets the delayed notification setup and index request run before the
		// answer is fed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		band.notifyBytes(0x81, days, sleeps, battery);
		return band;
	}

	/** The device answers the screen's connect: GATT connected, service 5301 with 5302 (write) and 5303 (notify). */
	StepDevice(StepConnectActivity_os43 screen) {
		this.screen = screen;
		// This is null unless the screen's bleService has already started a connection.
		gatt = screen.bleService.bluetoothGatt;
		BluetoothGattService service = new BluetoothGattService(StepBluetoothLeService.serviceUuid,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(StepBluetoothLeService.writeCharacteristicUuid,
				BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
		notify = new BluetoothGattCharacteristic(StepBluetoothLeService.notifyCharacteristicUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(StepBluetoothLeService.clientConfigUuid, 0));
		service.addCharacteristic(notify);
		// Making the service discoverable lets the app's service discovery find 5302 and 5303.
		shadowOf(gatt).addDiscoverableService(service);
		// Lets the app's notification request on 5303 succeed in the shadow.
		shadowOf(gatt).allowCharacteristicNotification(notify);
		callback = shadowOf(gatt).getGattCallback();
		// Called directly with a connected state, as the band would after the app connects.
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		idle();
	}

	/** A notification from 5303 with these bytes. */
	public void notifyBytes(int... bytes) {
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low 8 bits, so 0x81 becomes a negative byte as on the wire, and
			// values over 255 wrap.
			value[i] = (byte) bytes[i];
		}
		notify.setValue(value);
		callback.onCharacteristicChanged(gatt, notify);
		idle();
	}

	/** The last command the app wrote to 5302. */
	public byte[] written() {
		// Only the most recent write is returned; earlier commands can no longer be seen.
		return shadowOf(gatt).getLatestWrittenBytes();
	}
}
