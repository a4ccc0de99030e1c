package com.evveza.myway.os43.csc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Speed and cadence from CSC measurement bytes (wheel, crank, both), first sample included. */
@RunWith(RobolectricTestRunner.class)
public class CscMeasurementTest {

	private BluetoothGatt gatt;
	private CSC_BluetoothLeService service;
	private final BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
			CSC_BluetoothLeService.cscMeasurementUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

	@Before
	public void setUp() {
		CSC_BluetoothLeService.crankSeen = false;
		CSC_BluetoothLeService.wheelSeen = false;
		CSC_BluetoothLeService.speedSeen = false;
		CSC_BluetoothLeService.deviceAddress = null;
		service = Robolectric.buildService(CSC_BluetoothLeService.class).create().get();
		service.initialize();
		service.connect("00:11:22:33:AA:BB");
		gatt = service.bluetoothGatt;
	}

	/** Sends one notification through the service's GATT callback; returns the broadcast it made. */
	private Intent notify(int... bytes) {
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			value[i] = (byte) bytes[i];
		}
		measurement.setValue(value);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	private static float kph(Intent i) {
		return i.getFloatExtra("com.example.bluetooth.le.kph", -1f);
	}

	private static float rpm(Intent i) {
		return i.getFloatExtra("com.example.bluetooth.le.crank.rpm", -1f);
	}

	@Test
	public void wheelOnlyGivesSpeedFromRevolutionsPerimeterAndTime() {
		// uint32 revs at 1, uint16 time (1/1024 s) at 5. First sample only sets the reference.
		Intent first = notify(1, 0x10, 0x27, 0, 0, 0x00, 0x04);
		assertEquals(1, first.getIntExtra("com.example.bluetooth.le.mode", 0));
		assertEquals(0f, kph(first), 0f);
		// 2 revolutions x 2000 mm in 1 s = 14.4 km/h.
		assertEquals(14.4f, kph(notify(1, 0x12, 0x27, 0, 0, 0x00, 0x08)), 0.001f);
		// Perimeter 2100 mm from the connect screen; time wraps 65024 -> 512 (1 s).
		service.wheelPerimeter = 2100;
		notify(1, 0x14, 0x27, 0, 0, 0x00, 0xFE);
		assertEquals(15.12f, kph(notify(1, 0x16, 0x27, 0, 0, 0x00, 0x02)), 0.001f);
	}

	@Test
	public void crankOnlyGivesCadence() {
		// uint16 revs at 1, time at 3; the first sample gives no reading (NaN), not a spike.
		assertEquals(Float.NaN, rpm(notify(2, 100, 0, 0x00, 0x04)), 0f);
		// 3 revolutions in 1.5 s = 120 rpm.
		assertEquals(120f, rpm(notify(2, 103, 0, 0x00, 0x0A)), 0.001f);
		// No new event time: no reading.
		assertEquals(Float.NaN, rpm(notify(2, 103, 0, 0x00, 0x0A)), 0f);
	}

	@Test
	public void bothGiveSpeedAndCadence() {
		// Wheel as mode 1, crank at 7 and 9.
		notify(3, 0xE8, 0x03, 0, 0, 0x00, 0x04, 50, 0, 0x00, 0x04);
		Intent both = notify(3, 0xEB, 0x03, 0, 0, 0x00, 0x08, 51, 0, 0x00, 0x08);
		assertEquals(3, both.getIntExtra("com.example.bluetooth.le.mode", 0));
		assertEquals(21.6f, kph(both), 0.001f);
		assertEquals(60f, rpm(both), 0.001f);
	}
}
