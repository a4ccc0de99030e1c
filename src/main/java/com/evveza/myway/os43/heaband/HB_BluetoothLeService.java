/*
 * Bound service that owns one GATT connection to a headband and lets the UI connect, enable
 * notifications and write command packets. Callers first call initialize to obtain the adapter,
 * then call connect with an address; GattCallback receives the connection events.
 * broadcastCharacteristic turns received values into broadcast intents. Each command method looks
 * up the vendor service and its write characteristic on the current gatt and writes a byte array
 * whose first byte selects the command. Unbinding closes and drops the gatt, so a later connect
 * opens a new one.
 */
package com.evveza.myway.os43.heaband;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evveza.myway.os43.calstep.GattUuidNames;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class HB_BluetoothLeService extends Service {
	static final String tag = HB_BluetoothLeService.class.getSimpleName();

	public static final UUID serviceUuid = UUID
			.fromString("00005301-0000-0041-4C50-574953450000");
	public static final UUID writeCharUuid = UUID
			.fromString("00005302-0000-0041-4C50-574953450000");
	public static final UUID configCharUuid = UUID
			.fromString("00005303-0000-0041-4C50-574953450000");
	public static final UUID deviceInfoServiceUuid = UUID
			.fromString("0000180a-0000-1000-8000-00805f9b34fb");

	public static final UUID clientConfigUuid = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final UUID heartRateMeasurementUuid = UUID
			.fromString("00002a37-0000-1000-8000-00805f9b34fb");
	public static final UUID heartRateDataUuid = UUID
			.fromString(GattUuidNames.heartRateMeasureUuid);
	
	/**
	 * Static, so the last address passed to connect outlives a single service instance; connect
	 * compares against it to decide whether to reuse the existing gatt.
	 */
	public static String connectedAddress;
	private final byte opcodeA = 0x34;
	private final byte opcodeB = 0x35;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;

	/**
	 * connect sets this to 1 whenever it starts or resumes a connection attempt.
	 */
	int connectionState = 0;

	BluetoothDevice bluetoothDevice = null;

	BluetoothGatt gatt;
	/**
	 * One callback instance serves every connectGatt call this service makes.
	 */
	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	private final IBinder binder = new LocalBinder(this);

	void broadcastCharacteristic(String paramString,
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic) {
		Intent localIntent = new Intent(paramString);
		int k;
		// Anything other than the heart-rate data characteristic is expanded byte by byte.
		// getIntValue(17, i) reads each byte as unsigned, so a value {0x01, 0xFF} becomes the list
		// [1, 255] under the "hbData" extra.
		if (!HB_BluetoothLeService.heartRateDataUuid
				.equals(paramBluetoothGattCharacteristic.getUuid())) {
			ArrayList hbDataList = new ArrayList();
			byte[] arrayOfByte = paramBluetoothGattCharacteristic.getValue();
			int i = 0;
			while (i < arrayOfByte.length) {
				hbDataList.add(paramBluetoothGattCharacteristic.getIntValue(17,
						i));
				i = i + 1;
			}
			Log.e(tag, hbDataList.toString());
			localIntent.putExtra("hbData", hbDataList);
		} else {
			// Bit 0 of the flags byte (value[0]) picks FORMAT_UINT16 (18) or FORMAT_UINT8 (17). The reading
			// starts at offset 1, after the leading byte.
			if ((0x1 & paramBluetoothGattCharacteristic.getValue()[0]) != 0) {
				k = 18;
				Log.d(tag, "Heart rate format UINT16.");
			} else {
				k = 17;
				Log.d(tag, "Heart rate format UINT8.");
			}
			// Example: value {0x01, 0x2C, 0x01} has bit 0 set, so offset 1 is read as a
			// little-endian UINT16 and gives 300. Value {0x00, 0x48} reads a single byte and gives
			// 72.
			int j = paramBluetoothGattCharacteristic.getIntValue(k, 1)
					.intValue();
			Log.d(tag, String.format("Received heart rate: %d", new Object[] {
					j }));
			// The reading travels as a string, so receivers have to parse it back into a number.
			localIntent.putExtra(
					"com.evveza.myway.os43.heaband.HB_BluetoothLeService.EXTRA_DATA",
					String.valueOf(j));
		}
		sendBroadcast(localIntent);
	}

	/**
	 * Sends an intent that carries only the action, with no extras.
	 */
	final void broadcastAction(String paramString) {
		sendBroadcast(new Intent(paramString));
	}

	/**
	 * Builds a 4-byte packet: 53 (0x35) followed by the three arguments unchanged, and writes it
	 * to the write characteristic. Like the other senders it expects a gatt whose services have
	 * been discovered. If the service or the characteristic is missing it logs and returns without
	 * writing.
	 */
	public void sendOpcode35(byte paramByte1, byte paramByte2, byte paramByte3) {
		BluetoothGattService msrs = this.gatt.getService(serviceUuid);
		if (msrs == null) {
			Log.i(tag, "srs为空···");
			return;
		} else {
			BluetoothGattCharacteristic msrsCharac = msrs
					.getCharacteristic(HB_BluetoothLeService.writeCharUuid);
			if (msrsCharac == null) {
				Log.i(tag, "msrscharac为空");
				return;
			} else {
				byte[] arrayOfByte = new byte[4];
				arrayOfByte[0] = 53;
				arrayOfByte[1] = paramByte1;
				arrayOfByte[2] = paramByte2;
				arrayOfByte[3] = paramByte3;
				// The boolean from writeCharacteristic only appears in the log; callers get no
				// result.
				msrsCharac.setValue(arrayOfByte);
				System.out.println("update 0x35," + paramByte1 + "," + paramByte2 + "," + paramByte3
						+ "is success?" + this.gatt.writeCharacteristic(msrsCharac));
			}
		}
	}

	/**
	 * Same pattern with a 6-byte packet: 52 (0x34) followed by the five arguments in order.
	 */
	public void sendOpcode34(byte paramByte1, byte paramByte2, byte paramByte3,
			byte paramByte4, byte paramByte5) {
		BluetoothGattService msrs = this.gatt.getService(serviceUuid);
		if (msrs == null) {
			Log.i(tag, "srs为空···");
			return;
		} else {
			BluetoothGattCharacteristic msrsCharac = msrs
					.getCharacteristic(HB_BluetoothLeService.writeCharUuid);
			if (msrsCharac == null) {
				Log.i(tag, "msrscharac为空");
				return;
			} else {
				byte[] arrayOfByte = new byte[6];
				arrayOfByte[0] = 52;
				arrayOfByte[1] = paramByte1;
				arrayOfByte[2] = paramByte2;
				arrayOfByte[3] = paramByte3;
				arrayOfByte[4] = paramByte4;
				arrayOfByte[5] = paramByte5;
				msrsCharac.setValue(arrayOfByte);
				System.out.println("update 0x34," + paramByte1 + "," + paramByte2 + "," + paramByte3
						+ "," + paramByte4 + "," + paramByte5+ " success?"
										+ this.gatt.writeCharacteristic(msrsCharac));
			}
		}
	}

	public void sendOpcode33(byte paramByte1, byte paramByte2, byte paramByte3, boolean paramBoolean,
			byte paramByte4,byte paramByte5)
	{
		// The flag is inverted into a byte: false becomes 1 and true becomes 0.
		byte b = (byte) (!paramBoolean ? 1 : 0);
		BluetoothGattService msrs = this.gatt.getService(serviceUuid);
		if (msrs == null) {
			Log.i(tag, "srs为空···");
			return;
		} else {
			BluetoothGattCharacteristic msrsCharac = msrs
					.getCharacteristic(HB_BluetoothLeService.writeCharUuid);
			if (msrsCharac == null) {
				Log.i(tag, "msrscharac为空");
				return;
			} else {
				// Packet layout: 51, the three argument bytes, the inverted flag, paramByte4, a
				// fixed 1, paramByte5, then the fixed bytes 10 and 3.
				byte[] arrayOfByte = new byte[10];
				arrayOfByte[0] = 51;
				arrayOfByte[1] = paramByte1;
				arrayOfByte[2] = paramByte2;
				arrayOfByte[3] = paramByte3;
				arrayOfByte[4] = b;
				arrayOfByte[5] = paramByte4;
				arrayOfByte[6] = 1;
				arrayOfByte[7] = paramByte5;
				arrayOfByte[8] = 10;
				arrayOfByte[9] = 3;
				msrsCharac.setValue(arrayOfByte);
				Log.e(tag, "send (0x33," + paramByte1 + "," + paramByte2 +
						"," + paramByte3 + "," + b + "," + paramByte4 + "," + 1 + "," + paramByte5 + "," + "\n"+ 
						10 + "," + 3 + ") is success?" + this.gatt.writeCharacteristic(msrsCharac));
			}
		}
	}

	/**
	 * Takes ints but casts each one to byte, so only the low 8 bits are sent; for example 300 is
	 * sent as 44. The leading byte is 65 (0x41).
	 */
	public void sendOpcode41(int paramInt1, int paramInt2, int paramInt3) {
		BluetoothGattService msrs = this.gatt.getService(serviceUuid);
		if (msrs == null) {
			Log.i(tag, "srs为空···");
			return;
		} else {
			BluetoothGattCharacteristic msrsCharac = msrs
					.getCharacteristic(HB_BluetoothLeService.writeCharUuid);
			if (msrsCharac == null) {
				Log.i(tag, "msrscharac为空");
				return;
			} else {
				byte[] arrayOfByte = new byte[4];
				arrayOfByte[0] = 65;
				arrayOfByte[1] = ((byte) paramInt1);
				arrayOfByte[2] = ((byte) paramInt2);
				arrayOfByte[3] = ((byte) paramInt3);
				msrsCharac.setValue(arrayOfByte);
				Log.i(tag, "send order 0x41," + paramInt1 + "," + paramInt2
						+ "," + paramInt3 + "  is success?：" + gatt.writeCharacteristic(msrsCharac));
			}
		}

	}

	/**
	 * Sets local notification for any characteristic given. The client configuration descriptor is
	 * written only when the characteristic is the heart-rate data one.
	 */
	public void setNotification(
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic,
			boolean paramBoolean) {
		if ((this.bluetoothAdapter == null) || (this.gatt == null)) {
			Log.w(tag, "BluetoothAdapter not initialized");
			return;
		}
		this.gatt.setCharacteristicNotification(
				paramBluetoothGattCharacteristic, paramBoolean);
		if (HB_BluetoothLeService.heartRateDataUuid
				.equals(paramBluetoothGattCharacteristic.getUuid())) {
			BluetoothGattDescriptor localBluetoothGattDescriptor = paramBluetoothGattCharacteristic
					.getDescriptor(UUID
							.fromString(GattUuidNames.clientConfigUuid));
			localBluetoothGattDescriptor
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

			this.gatt.writeDescriptor(localBluetoothGattDescriptor);
		}
	}

	/**
	 * Fetches the BluetoothManager once and keeps it, but reads the adapter again on every call.
	 * Returns false if either is unavailable, and connect and setNotification then return early
	 * because the adapter is null.
	 */
	public boolean initialize() {
		if (this.bluetoothManager == null) {
			this.bluetoothManager = ((BluetoothManager) getSystemService("bluetooth"));
			if (this.bluetoothManager == null) {
				Log.e(tag, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		this.bluetoothAdapter = this.bluetoothManager.getAdapter();
		if (this.bluetoothAdapter == null) {
			Log.e(tag, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Opens a fresh GATT connection unless the address matches connectedAddress and a gatt still
	 * exists; in that case it asks the existing gatt to reconnect. A null adapter or address
	 * returns false at once.
	 */
	public boolean connect(String paramString) {

		if ((this.bluetoothAdapter == null) || (paramString == null)) {
			Log.w(tag,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if ((connectedAddress == null) || (!paramString.equals(connectedAddress)) || (this.gatt == null))
		{
			this.bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(paramString);
			if (this.bluetoothDevice == null) {
				Log.w(tag, "Device not found.  Unable to connect.");
				return false;
			}
			// Closing first releases any previous connection before the field is overwritten with
			// the new one.
			close();
			// With autoConnect false the attempt connects directly instead of waiting in the
			// background for the device to appear.
			this.gatt = this.bluetoothDevice.connectGatt(this, false, this.gattCallback);
			Log.d(tag, "Trying to create a new connection.");
			connectedAddress = paramString;
			this.connectionState = 1;
			return true;
		}
		Log.d(tag, "Trying to use an existing mBluetoothGatt for connection.");
		if (this.gatt.connect())
		{
			Log.i(tag, "run to this ----mBluetoothGatt.connect()==true");
			this.connectionState = 1;
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when local notification is set, the client configuration descriptor exists
	 * and its write is accepted; a missing descriptor or gatt returns false.
	 */
	public boolean toggleDescriptorNotification(boolean paramBoolean,
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic) {
		if (this.gatt == null) {
			return false;
		}
		if (!this.gatt.setCharacteristicNotification(
				paramBluetoothGattCharacteristic, paramBoolean)) {
			System.out.println("!mBluetoothGatt.setCharacteristicNotification(characteristic, enable)"
							+ (!this.gatt.setCharacteristicNotification(
									paramBluetoothGattCharacteristic,
									paramBoolean)));
			return false;
		}
		BluetoothGattDescriptor localBluetoothGattDescriptor = paramBluetoothGattCharacteristic
				.getDescriptor(clientConfigUuid);
		if (localBluetoothGattDescriptor != null) {
			if (paramBoolean) {
				Log.i(tag, "enableNotification");
				localBluetoothGattDescriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			} else {
				Log.i(tag, "disable notification");
				localBluetoothGattDescriptor
						.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			}
			return this.gatt.writeDescriptor(localBluetoothGattDescriptor);
		}
		return false;
	}

	/**
	 * Requests disconnection but keeps gatt, so a later connect with the same address can reuse
	 * it; only close releases it.
	 */
	public void disconnect() {
		if ((this.bluetoothAdapter == null) || (this.gatt == null)) {
			Log.w(tag, "BluetoothAdapter not initialized");
			return;
		}
		this.gatt.disconnect();
	}

	/**
	 * Does nothing when gatt is null. An exception from close is printed and gatt is still
	 * cleared.
	 */
	public void close() {
		if (this.gatt == null)
			return;
		try 
		{
			this.gatt.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		this.gatt = null;
	}

	/**
	 * Sends 7 bytes: 49, then second, minute, hour, day, month and a two-digit year. Calendar
	 * months count from 0, hence the +1.
	 */
	public void sendCurrentTime() {
		BluetoothGattService msrs = this.gatt.getService(serviceUuid);
		if (msrs == null) {
			Log.i(tag, "srs为空···");
			return;
		} else {
			BluetoothGattCharacteristic msrsCharac = msrs
					.getCharacteristic(HB_BluetoothLeService.writeCharUuid);
			if (msrsCharac == null) {
				Log.i(tag, "msrscharac为空");
				return;
			} else {
				Calendar currentTime = Calendar.getInstance();

				// Keeps the last two digits of a four-digit year, giving a number from 0 to 99.
				byte year = (byte) Integer.parseInt(
						(currentTime.get(Calendar.YEAR) + "").substring(2, 4));
				byte month = (byte) (currentTime.get(Calendar.MONTH) + 1);
				byte day = (byte) (currentTime.get(Calendar.DAY_OF_MONTH));
				byte minute = (byte) (currentTime.get(Calendar.MINUTE));
				byte hour = (byte) (currentTime.get(Calendar.HOUR_OF_DAY));
				byte second = (byte) (currentTime.get(Calendar.SECOND));

				byte[] arrayOfByte = { 49, second, minute, hour, day, month,
						year };
				msrsCharac.setValue(arrayOfByte);
				Log.i(tag, "reset the time:" + year + month + day + hour + minute + second
								+ " is true?" + gatt.writeCharacteristic(msrsCharac));
				return;
			}
		}
	}

	/**
	 * Writes the single byte 50 to the write characteristic.
	 */
	public void clearData() {
		BluetoothGattService msrs = this.gatt.getService(serviceUuid);
		if (msrs == null) {
			Log.i(tag, "srs为空···");
			return;
		} else {
			BluetoothGattCharacteristic msrsCharac = msrs
					.getCharacteristic(HB_BluetoothLeService.writeCharUuid);
			if (msrsCharac == null) {
				Log.i(tag, "msrscharac为空");
				return;
			} else {
				msrsCharac.setValue(new byte[] { 50 });
				System.out.println("清除数据" + this.gatt.writeCharacteristic(msrsCharac));
			}
		}
	}

	/**
	 * Returns null rather than an empty list when there is no gatt.
	 */
	public List getServices() {
		if (gatt == null)
			return null;

		return gatt.getServices();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Release the GATT resources when the UI unbinds from the service.
		close();
		return super.onUnbind(intent);
	}
}
