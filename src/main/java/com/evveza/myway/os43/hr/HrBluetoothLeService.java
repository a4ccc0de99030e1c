/*
 * Bound service that owns one GATT connection to a heart rate strap, turns its characteristic
 * values into broadcasts, and tracks the current rate and training zone. A client calls
 * initialize, then connect with an address; gattCallback is the callback handed to connectGatt.
 * broadcastUpdate decodes a characteristic into an Intent. Each heart rate value is stored in
 * heartRate and mapped to a zone using thresholds that onBind reads from the "mywaydate"
 * preferences. onBind also starts the recorder thread and listens for record commands, and
 * unbinding stops recording and closes the GATT connection.
 */
package com.evveza.myway.os43.hr;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class HrBluetoothLeService extends Service {

	final static String TAG = HrBluetoothLeService.class.getSimpleName();
	public static final UUID heartRateMeasurementUuid = UUID
			.fromString(GattUuids.heartRateMeasurementUuid);
	public static final UUID heartRateServiceUuid = UUID
			.fromString(GattUuids.cscMeasurementUuid);
	public static final UUID batteryLevelUuid = UUID
			.fromString(GattUuids.batteryLevelUuid);
	public static final UUID batteryServiceUuid = UUID.fromString(
			"0000180F-0000-1000-8000-00805f9b34fb");

	/**
	 * Static, so it outlives any one client. connect reuses the open GATT only for this same
	 * address, and the connect screen blanks it to force a fresh connection.
	 */
	public static String lastDeviceAddress;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;
	int connectionState = STATE_DISCONNECTED;
	SharedPreferences prefs;
	/**
	 * Starts far in the past, so the first heart rate value already counts as timed out and
	 * triggers a battery read.
	 */
	private String lastSampleTime = "2010-01-01 01:01:01";

 
	/**
	 * Minimum gap between the battery reads triggered from broadcastUpdate.
	 */
	private int timeoutMillis = 10 * 1000;

	boolean running = false;
	int heartRateZone = 0;
	private final int zoneLevel1 = 1;
	private final int zoneLevel2 = 2;
	private final int zoneLevel3 = 3;
	private final int zoneLevel4 = 4;
	private final int zoneLevel5 = 5;
	int heartRate = 0;

	/**
	 * Upper bounds, highest first. onBind overwrites them from preferences, where the defaults for
	 * the top two are 180 and 150.
	 */
	int zoneThreshold0 = 190;
	int zoneThreshold1 = 160;
	int zoneThreshold2 = 120;
	int zoneThreshold3 = 90;
	int zoneThreshold4 = 60;
	int zoneThreshold5 = 30;

	ArrayList history = new ArrayList();
	
	/**
	 * Maps a rate to zones 1 (highest band) through 5. Rates below the lowest threshold, or at or
	 * above the highest, give 0. With the onBind defaults, 100 is under 120 but not under 90, so
	 * it lands in zone 3; 195 gives 0.
	 */
	private void updateHeartRateZone(int hr) {
		if (hr < zoneThreshold5) {
			heartRateZone = 0;
		} else if (hr < zoneThreshold4) {
			heartRateZone = zoneLevel5;
		} else if (hr < zoneThreshold3) {
			heartRateZone = zoneLevel4;
		} else if (hr < zoneThreshold2) {
			heartRateZone = zoneLevel3;
		} else if (hr < zoneThreshold1) {
			heartRateZone = zoneLevel2;
		} else if (hr < zoneThreshold0) {
			heartRateZone = zoneLevel1;
		} else {
			heartRateZone = 0;
		}

	}

	/**
	 * Created together with the service instance. onBind starts it only while it is not alive, and
	 * onDestroy interrupts it.
	 */
	Thread workerThread = new Thread(new HeartRateRecorderRunnable(this));

	private final BroadcastReceiver commandReceiver = new RecordActionReceiver(
			this);

	public static final int STATE_DISCONNECTED = 0;
	public final static String INTENT_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	/**
	 * Builds an Intent with action s from the characteristic. Heart rate goes into INTENT_DATA as
	 * a decimal string, battery level goes in as an int extra, and anything else goes in as text
	 * plus a hex dump. A battery read is requested here at most once per timeoutMillis.
	 */
	void broadcastUpdate(String s, BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(s);
		if (isTimedOut(lastSampleTime)) {
			readBatteryLevel();
			lastSampleTime = currentTime();
		}
		if (heartRateMeasurementUuid.equals(characteristic.getUuid())) {
			// Offset 1 skips the flags byte, whose bit 0 says 8- or 16-bit rate.
			int heartRate = characteristic
					.getIntValue(
							(characteristic.getValue()[0]
									& 0x01) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16
									: BluetoothGattCharacteristic.FORMAT_UINT8,
							1);
			intent.putExtra(INTENT_DATA, String.valueOf(heartRate));
			this.heartRate = heartRate;

			updateHeartRateZone(heartRate);

		} else if (batteryLevelUuid.equals(characteristic.getUuid())) {

			final byte[] data = characteristic.getValue();
			final StringBuilder stringBuilder = new StringBuilder(data.length);
			for (byte byteChar : data)
				stringBuilder.append(String.format("%02X ", byteChar));

			String s1 = stringBuilder.toString().trim();
			// Each byte becomes two hex digits and is parsed back in base 16, so a single battery
			// byte 0x64 yields 100.
			int i = Integer.parseInt(s1, 16);
			Log.e(TAG, (new StringBuilder("Battery data is:"))
					.append(String.valueOf(i)).toString());
			intent.putExtra("com.example.bluetooth.le.BATTERY_EXTRA_DATA", i);

		} else {
			final byte[] data = characteristic.getValue();
			// Only non-empty data adds an extra; otherwise the intent goes out with just its
			// action.
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(
						data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));
				intent.putExtra(INTENT_DATA,
						new String(data) + "\n"
								+ stringBuilder.toString());
			}
		}
		sendBroadcast(intent);
	}

	final void broadcastAction(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * Compares the time from last to now against timeoutMillis. If either string fails to parse,
	 * the difference stays 0 and the result is false.
	 */
	private boolean isTimedOut(String last) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-DD HH:mm:ss");
		long temp = 0;
		try {
			Date d1 = df.parse(last);
			Date d2 = df.parse(currentTime());
			temp = d2.getTime() - d1.getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		if (temp < timeoutMillis) {
			return false;
		}
		return true;
	}

	/**
	 * Record start, end-without-save and end-with-save commands, handled by commandReceiver.
	 */
	private static IntentFilter createCommandFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_HR_ACTION_START_RECORD);
		intentFilter.addAction(INTENT_HR_ACTION_END_RECORD_NOT_SAVED);
		intentFilter.addAction(INTENT_HR_ACTION_END_RECORD_SAVED);

		return intentFilter;
	}

	private String currentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-DD HH:mm:ss");
		Date currentTime = new Date();

		return df.format(currentTime);
	}

	/**
	 * Needs bluetoothGatt to be set. The read is asynchronous: the level arrives later through the
	 * GATT callback, and readStarted only says whether the request was accepted.
	 */
	public void readBatteryLevel() {
		BluetoothGattService gattService = bluetoothGatt
				.getService(batteryServiceUuid);
		if (gattService == null) {
			Log.d(TAG, "Battery service not found!");
			return;
		}
		BluetoothGattCharacteristic gattCharacteristic = gattService
				.getCharacteristic(batteryLevelUuid);
		if (gattCharacteristic == null) {
			Log.d(TAG, "Battery level not found!");
			return;
		}

		boolean readStarted = bluetoothGatt.readCharacteristic(gattCharacteristic);
		Log.v(TAG, (new StringBuilder("batteryLevel = ")).append(
				readStarted)
				.toString());
	}

	/**
	 * Turns local delivery on or off for any characteristic. The client configuration descriptor
	 * is written only for heart rate measurement, and the value written is the enable value
	 * whatever b is.
	 */
	public void setNotification(BluetoothGattCharacteristic characteristic,
			boolean b) {
		if ((bluetoothAdapter == null) || (bluetoothGatt == null)) {
			Log.w(TAG, "BluetoothAdapter not initialized");
		} else {
			bluetoothGatt.setCharacteristicNotification(characteristic, b);
			if (heartRateMeasurementUuid.equals(characteristic.getUuid())) {
				BluetoothGattDescriptor descriptor = characteristic
						.getDescriptor(UUID
								.fromString(GattUuids.clientConfigUuid));
				descriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				bluetoothGatt.writeDescriptor(descriptor);
			}
		}
	}

	/**
	 * Returns true once an attempt is under way, not when the link is up. With the same address
	 * and an open GATT, it reconnects on that GATT. Otherwise it closes any old GATT, opens a new
	 * one with autoConnect false and remembers the address.
	 */
	public boolean connect(String s) {
		if (bluetoothAdapter == null || s == null) {
			Log.w(TAG,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (lastDeviceAddress != null && s.equals(lastDeviceAddress)
				&& bluetoothGatt != null) {
			Log.i(TAG,
					"Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				Log.i(TAG, "mBluetoothGatt.connect is true()");
				connectionState = STATE_CONNECTING;
				return true;

			} else {

				return false;
			}
		} else {
			BluetoothDevice bluetoothDevice = bluetoothAdapter
					.getRemoteDevice(s);
			if (bluetoothDevice == null) {
				Log.w(TAG, "Device not found.  Unable to connect.");
				return false;
			} else {
				close();
				bluetoothGatt = bluetoothDevice.connectGatt(this, false,
						gattCallback);
				Log.d(TAG, "Trying to create a new connection.");
				lastDeviceAddress = s;
				connectionState = STATE_CONNECTING;
				return true;
			}
		}
	}

	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	private final IBinder binder = new LocalBinder(this);

	/**
	 * Must succeed before connect, which refuses to run without an adapter.
	 */
	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Only requests the disconnect; the GATT object stays open until close().
	 */
	public void disconnect() {
		if ((bluetoothAdapter == null) || (bluetoothGatt == null)) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		} else {
			bluetoothGatt.disconnect();
			return;
		}
	}

	/**
	 * Releases the GATT and nulls it, so the next connect always builds a new connection.
	 */
	public void close() {
		if (bluetoothGatt == null)
			return;
		else {
			bluetoothGatt.close();
			bluetoothGatt = null;
			return;
		}
	}

	/**
	 * Returns null when no GATT is open, which populateServices accepts.
	 */
	public List getServices() {
		if (bluetoothGatt == null)
			return null;
		else
			return bluetoothGatt.getServices();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Registered here and unregistered in onUnbind, so the commands are heard only while a
		// client is bound.
		registerReceiver(commandReceiver, createCommandFilter());
		prefs = getSharedPreferences("mywaydate",MODE_MULTI_PROCESS);
		zoneThreshold0 = prefs.getInt("hrrange_0", 180);
		zoneThreshold1 = prefs.getInt("hrrange_1", 150); 
		zoneThreshold2 = prefs.getInt("hrrange_2", 120);
		zoneThreshold3 = prefs.getInt("hrrange_3", 90);
		zoneThreshold4 = prefs.getInt("hrrange_4", 60);
		zoneThreshold5 = prefs.getInt("hrrange_5", 30);
		// The isAlive check keeps a second bind from starting the thread while it is still
		// running.
		if (!workerThread.isAlive()) {
			workerThread.start();
		}
		return binder;
	}

 

	@Override
	public boolean onUnbind(Intent intent) {
		unregisterReceiver(commandReceiver);
		// Unbinding ends recording and drops the link, so a later bind must call connect again.
		running = false;
		close();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// Ends the recorder loop; a new service instance starts its own thread.
		workerThread.interrupt();
		super.onDestroy();
	}

	public static final String INTENT_HR_ACTION_START_RECORD = "com.spark.myway.hr.tabheartrateactivity.start.record";
	public static final String INTENT_HR_ACTION_END_RECORD_NOT_SAVED = "com.spark.myway.hr.tabheartrateactivity.endrecord_not_saved";
	public static final String INTENT_HR_ACTION_END_RECORD_SAVED = "com.spark.myway.hr.tabheartrateactivity.endrecord_saved";
	/**
	 * Value connect assigns while an attempt is in progress, next to STATE_DISCONNECTED.
	 */
	private static final int STATE_CONNECTING = 1;
}
