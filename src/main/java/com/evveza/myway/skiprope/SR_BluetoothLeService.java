package com.evveza.myway.skiprope;

/*
 * Bound service holding one GATT connection to a skip rope (sibling of
 * os43.heaband.HB_BluetoothLeService).
 *
 * The rope's GATT UUIDs and command bytes appear nowhere in the source tree. They are taken from
 * the sibling devices' protocol, as the skiprope helpers' parsing implies (replies 0x81 memory
 * header and 0x82 record answer the 0x41 requests, as on the headband):
 *  - service 00005301-..., write characteristic 00005302-..., notify characteristic 00005303-...
 *    (same as the headband);
 *  - writeSetting(type, index) = [0x41, type, index, 0] (type 0: memory header, 1: record index);
 *  - time sync = [0x31, second, minute, hour, day, month, yy]; clearData = [0x32];
 *  - writeCommand(weight) = [0x33, weight]; writeTimeUpdate(a0..a4) = [0x34, a0..a4] (target).
 */

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class SR_BluetoothLeService extends Service {
	static final String TAG = SR_BluetoothLeService.class.getSimpleName();

	public static final UUID serviceUuid = UUID
			.fromString("00005301-0000-0041-4C50-574953450000");
	public static final UUID writeCharUuid = UUID
			.fromString("00005302-0000-0041-4C50-574953450000");
	public static final UUID notifyCharUuid = UUID
			.fromString("00005303-0000-0041-4C50-574953450000");
	public static final UUID clientConfigUuid = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Address of the last connection attempt; connect reuses gatt for the same address.
	 */
	static String lastAddress;

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	BluetoothGatt gatt;

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());
				broadcastAction("com.evveza.myway.os43.skiprope.ACTION_GATT_CONNECTED");
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastAction("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastAction("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED");
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic);
		}
	};

	private final IBinder binder = new LocalBinder();

	/** Hands the service object to in-process clients. */
	public class LocalBinder extends Binder {
		SR_BluetoothLeService getService() {
			return SR_BluetoothLeService.this;
		}
	}

	void broadcastAction(String action) {
		sendBroadcast(new Intent(action));
	}

	/** Every byte as an unsigned Integer; bytes 0x81 0x02 give [129, 2]. */
	void broadcastData(BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent("com.evveza.myway.os43.skiprope.ACTION_DATA_AVAILABLE");
		ArrayList<Integer> values = new ArrayList<Integer>();
		byte[] data = characteristic.getValue();
		if (data != null) {
			for (byte b : data) {
				values.add(b & 0xFF);
			}
		}
		Log.i(TAG, values.toString());
		intent.putIntegerArrayListExtra("com.evveza.myway.os43.skiprope.sr.requestdata.back", values);
		sendBroadcast(intent);
	}

	/** Writes bytes to the write characteristic; false when no link, service or characteristic. */
	private boolean write(byte[] bytes) {
		if (gatt == null) {
			Log.w(TAG, "no gatt");
			return false;
		}
		BluetoothGattService service = gatt.getService(serviceUuid);
		if (service == null) {
			Log.i(TAG, "service not found");
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(writeCharUuid);
		if (characteristic == null) {
			Log.i(TAG, "write characteristic not found");
			return false;
		}
		characteristic.setValue(bytes);
		return gatt.writeCharacteristic(characteristic);
	}

	/** [0x41, type, index, 0]: type 0 asks for the memory header, 1 for the record at index. */
	public void writeSetting(byte type, byte index) {
		Log.i(TAG, "send 0x41," + type + "," + index + " is success?" + write(new byte[] { 0x41, type, index, 0 }));
	}

	/** [0x33, weight]: the profile weight in kg. */
	public void writeCommand(byte weight) {
		Log.i(TAG, "send 0x33," + weight + " is success?" + write(new byte[] { 0x33, weight }));
	}

	/** [0x34, a0..a4]: the target type and its value bytes, low byte first. */
	public void writeTimeUpdate(byte a0, byte a1, byte a2, byte a3, byte a4) {
		Log.i(TAG, "send 0x34 is success?" + write(new byte[] { 0x34, a0, a1, a2, a3, a4 }));
	}

	/** [0x32]: clears the rope's memory. */
	public void clearData() {
		Log.i(TAG, "send 0x32 is success?" + write(new byte[] { 0x32 }));
	}

	/** [0x31, second, minute, hour, day, month, yy]. */
	public void sendCurrentTime() {
		Calendar now = Calendar.getInstance();
		byte[] bytes = { 0x31, (byte) now.get(Calendar.SECOND), (byte) now.get(Calendar.MINUTE),
				(byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.DAY_OF_MONTH),
				(byte) (now.get(Calendar.MONTH) + 1), (byte) (now.get(Calendar.YEAR) % 100) };
		Log.i(TAG, "send time is success?" + write(bytes));
	}

	/** Routes notifications of the characteristic locally (no descriptor write). */
	public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter == null || gatt == null || characteristic == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		gatt.setCharacteristicNotification(characteristic, enabled);
	}

	/** Writes the client config descriptor so the rope sends notifications (or stops). */
	public boolean enableNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
		if (gatt == null || characteristic == null) {
			return false;
		}
		if (!gatt.setCharacteristicNotification(characteristic, enable)) {
			return false;
		}
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfigUuid);
		if (descriptor == null) {
			return false;
		}
		descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
				: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		return gatt.writeDescriptor(descriptor);
	}

	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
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

	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (lastAddress != null && address.equals(lastAddress) && gatt != null) {
			return gatt.connect();
		}
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		close();
		gatt = device.connectGatt(this, false, gattCallback);
		lastAddress = address;
		return true;
	}

	public void disconnect() {
		if (bluetoothAdapter == null || gatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		gatt.disconnect();
	}

	public void close() {
		if (gatt == null) {
			return;
		}
		gatt.close();
		gatt = null;
	}

	/** Null when no GATT object is open. */
	public List getSupportedServices() {
		if (gatt == null) {
			return null;
		}
		return gatt.getServices();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}
}
