/*
 * Bound service that owns one GATT connection to a step-calibration device and sends it
 * fixed-layout command packets. A client calls initialize to obtain the adapter, then calls
 * connect with a device address. Connection events go to CalStepGattCallback, and broadcastAction
 * and broadcastCharacteristic turn events into broadcast intents. sendDataRequestCommand,
 * sendUpdateParams, resetBleTime and clearData each look up the custom service and its write
 * characteristic, then write a packet whose first byte differs per method. disconnect keeps the
 * GATT object so connect can reuse it, while close, which also runs on unbind, releases it.
 */
package com.evveza.myway.os43.calstep;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class CalStepBluetoothLeService extends Service
{
  public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
  public static final UUID HEART_RATE_MEASUREMENT_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
  public static final UUID HEART_RATE_UUID = UUID.fromString(GattUuidNames.heartRateMeasureUuid);
  /**
   * Static, so the last address given to a new connection outlives this instance and decides
   * whether connect reuses the existing GATT object.
   */
  public static String connectedAddress;
  static final String TAG = CalStepBluetoothLeService.class.getSimpleName();
  public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00005303-0000-0041-4C50-574953450000");
  public static final UUID SERVICE_UUID = UUID.fromString("00005301-0000-0041-4C50-574953450000");
  public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("00005302-0000-0041-4C50-574953450000");
  private BluetoothAdapter bluetoothAdapter;
  BluetoothGatt bluetoothGatt;
  private BluetoothManager bluetoothManager;
  BluetoothDevice bluetoothDevice = null;
  private final BluetoothGattCallback gattCallback = new CalStepGattCallback(this);
  private final IBinder binder = new CalStepBinder(this);
  /**
   * Set to 1 whenever connect starts or resumes a connection; no method in this class sets it
   * back.
   */
  int connectionState = 0;

  // Heart rate values go out as a single string extra, everything else as a list of bytes
  void broadcastCharacteristic(String paramString, BluetoothGattCharacteristic paramBluetoothGattCharacteristic)
  {
    // m holds the getIntValue format: 17 (UINT8) by default, switched to 18 (UINT16) when the
    // heart-rate flags ask for it.
    int m = 17;
    int n = 0;
    // The action string becomes the intent action, and the payload goes into one of two extras
    // depending on the characteristic.
    Intent localIntent = new Intent(paramString);
    if (!HEART_RATE_UUID.equals(paramBluetoothGattCharacteristic.getUuid()))
    {
      ArrayList localArrayList = new ArrayList();
      byte[] arrayOfByte = paramBluetoothGattCharacteristic.getValue();
      // Every byte is read as unsigned, so a value of {0x34, 0xFF} is sent under back as [52, 255]
      // rather than containing -1.
      while (n < arrayOfByte.length)
      {
        localArrayList.add(paramBluetoothGattCharacteristic.getIntValue(17, n));
        n++;
      }
      localIntent.putExtra("back", localArrayList);
    }
    else
    {
      // Bit 0 of the flags byte at offset 0 picks the width of the heart rate, which is read from
      // offset 1; flags 0x01 reads offsets 1 and 2 as a UINT16.
      if ((paramBluetoothGattCharacteristic.getIntValue(17, 0).intValue() & 1) != 0)
      {
        m = 18;
        Log.d("CalStepBluetoothLeService", "Heart rate format UINT16.");
      }
      else
      {
        Log.d("CalStepBluetoothLeService", "Heart rate format UINT8.");
      }
      int i1 = paramBluetoothGattCharacteristic.getIntValue(m, 1);
      Log.d("CalStepBluetoothLeService", String.format("Received heart rate: %d", new Object[] { Integer.valueOf(i1) }));
      localIntent.putExtra("com.step.bluetooth.le.calstep.EXTRA_DATA", String.valueOf(i1));
    }
    sendBroadcast(localIntent);
  }

  final void broadcastAction(String paramString)
  {
    sendBroadcast(new Intent(paramString));
  }

  public void sendDataRequestCommand(byte paramByte1, byte paramByte2, byte paramByte3)
  {
    // Requires a non-null bluetoothGatt from an earlier connect. A missing service or
    // characteristic only logs and sends nothing, and the write result is logged rather than
    // returned.
    BluetoothGattService localBluetoothGattService = this.bluetoothGatt.getService(SERVICE_UUID);
    if (localBluetoothGattService == null)
    {
      Log.i("CalStepBluetoothLeService", "srs为空···");
    }
    else
    {
      BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
      if (localBluetoothGattCharacteristic == null)
      {
        Log.i("CalStepBluetoothLeService", "msrscharac为空");
      }
      else
      {
        // Four-byte packet: lead byte 52, then the three arguments in order.
        byte[] arrayOfByte = { 52, paramByte1, paramByte2, paramByte3 };
        localBluetoothGattCharacteristic.setValue(arrayOfByte);
        Log.i("CalStepBluetoothLeService", "发送指令DataRequestCommand是否成功：" + this.bluetoothGatt.writeCharacteristic(localBluetoothGattCharacteristic));
      }
    }
  }

  public void sendUpdateParams(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4)
  {
    // Same preconditions as sendDataRequestCommand; the early returns leave the device untouched.
    BluetoothGattService localBluetoothGattService = this.bluetoothGatt.getService(SERVICE_UUID);
    if (localBluetoothGattService == null)
    {
      Log.i("CalStepBluetoothLeService", "srs为空···");
      return;
    }
    BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
    if (localBluetoothGattCharacteristic == null)
    {
      Log.i("CalStepBluetoothLeService", "msrscharac为空");
      return;
    }
    // Ten-byte packet: lead byte 50, the four arguments in bytes 1 to 4, the value 10 in byte 5,
    // and bytes 6 to 9 left at zero from array creation.
    byte[] arrayOfByte = new byte[10];
    arrayOfByte[0] = 50;
    arrayOfByte[2] = paramByte2;
    arrayOfByte[3] = paramByte3;
    arrayOfByte[4] = paramByte4;
    arrayOfByte[5] = 10;
    arrayOfByte[1] = paramByte1;
    localBluetoothGattCharacteristic.setValue(arrayOfByte);
    System.out.println("cal_step_更新参数" + this.bluetoothGatt.writeCharacteristic(localBluetoothGattCharacteristic));
  }

  public void setCharacteristicNotify(BluetoothGattCharacteristic paramBluetoothGattCharacteristic, boolean paramBoolean)
  {
    if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
    {
      Log.w("CalStepBluetoothLeService", "BluetoothAdapter not initialized");
    }
    else
    {
      // The enable flag reaches only the local notification switch; for the heart-rate
      // characteristic the descriptor is written with ENABLE_NOTIFICATION_VALUE in both cases.
      this.bluetoothGatt.setCharacteristicNotification(paramBluetoothGattCharacteristic, paramBoolean);
      if (HEART_RATE_UUID.equals(paramBluetoothGattCharacteristic.getUuid()))
      {
        BluetoothGattDescriptor localBluetoothGattDescriptor = paramBluetoothGattCharacteristic.getDescriptor(UUID.fromString(GattUuidNames.clientConfigUuid));
        localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        this.bluetoothGatt.writeDescriptor(localBluetoothGattDescriptor);
      }
    }
  }

  public boolean initialize()
  {
    // The manager is fetched once and cached, but the adapter is fetched again on every call.
    // connect depends on this method having run, because it returns false while bluetoothAdapter
    // is null.
    if (this.bluetoothManager == null)
    {
      this.bluetoothManager = ((BluetoothManager)getSystemService("bluetooth"));
      if (this.bluetoothManager == null)
      {
        Log.e(TAG, "Unable to initialize BluetoothManager.");
        return false;
      }
    }
    this.bluetoothAdapter = this.bluetoothManager.getAdapter();
    boolean bool;
    if (this.bluetoothAdapter == null)
    {
      Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
      bool = false;
    }
    else
    {
      bool = true;
    }
    return bool;
  }

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    return this.binder;
  }

  @Override
  public boolean onUnbind(Intent paramIntent)
  {
    close();
    return super.onUnbind(paramIntent);
  }

  /**
   * Three outcomes: false without an adapter or address, reuse of the existing GATT object when
   * the address matches connectedAddress, or a fresh connection after closing any old one.
   */
  public boolean connect(String paramString)
  {
    boolean bool = true;
    if ((this.bluetoothAdapter == null) || (paramString == null))
    {
      Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
      bool = false;
    }
    else if ((connectedAddress != null) && (paramString.equals(connectedAddress)) && (this.bluetoothGatt != null))
    {
      Log.d("CalStepBluetoothLeService", "Trying to use an existing mBluetoothGatt for connection.");
      if (this.bluetoothGatt.connect())
        this.connectionState = 1;
      else
        bool = false;
    }
    else
    {
      this.bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(paramString);
      if (this.bluetoothDevice == null)
      {
        Log.w("CalStepBluetoothLeService", "Device not found.  Unable to connect.");
        bool = false;
      }
      else
      {
        // Closing first releases any previous GATT object before bluetoothGatt is overwritten;
        // autoConnect false makes connectGatt try a direct connection.
        close();
        this.bluetoothGatt = this.bluetoothDevice.connectGatt(this, false, this.gattCallback);
        Log.d("CalStepBluetoothLeService", "Trying to create a new connection.");
        connectedAddress = paramString;
        this.connectionState = 1;
      }
    }
    return bool;
  }

  public boolean enableNotification(boolean paramBoolean, BluetoothGattCharacteristic paramBluetoothGattCharacteristic)
  {
    // Returns true only when the local notification switch succeeds, the CLIENT_CONFIG_UUID
    // descriptor exists and its write is started; every other case returns false.
    boolean bool = false;
    if (this.bluetoothGatt != null)
    {
      if (!this.bluetoothGatt.setCharacteristicNotification(paramBluetoothGattCharacteristic, paramBoolean))
      {
        System.out.println(new StringBuilder("!mBluetoothGatt.setCharacteristicNotification(characteristic, enable)")
            .append(!this.bluetoothGatt.setCharacteristicNotification(paramBluetoothGattCharacteristic, paramBoolean)).toString());
      }
      else
      {
        BluetoothGattDescriptor localBluetoothGattDescriptor = paramBluetoothGattCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (localBluetoothGattDescriptor != null)
        {
          if (paramBoolean)
          {
            Log.i("CalStepBluetoothLeService", "enableNotification");
            localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
          }
          else
          {
            Log.i("CalStepBluetoothLeService", "disable notification");
            localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
          }
          bool = this.bluetoothGatt.writeDescriptor(localBluetoothGattDescriptor);
        }
      }
    }
    return bool;
  }

  public void disconnect()
  {
    // Keeps bluetoothGatt, so a later connect with the same address can reconnect through it
    // instead of creating a new one.
    if ((this.bluetoothAdapter == null) || (this.bluetoothGatt == null))
      Log.w(TAG, "BluetoothAdapter not initialized");
    else
      this.bluetoothGatt.disconnect();
  }

  public void close()
  {
    // Nulling the field makes the next connect take the new-connection path and makes
    // getSupportedGattServices return null.
    if (this.bluetoothGatt != null)
    {
      this.bluetoothGatt.close();
      this.bluetoothGatt = null;
    }
  }

  public void resetBleTime()
  {
    Log.i("CalStepBluetoothLeService", "ReSetBLETime()重置时间");
    // Also needs a connected bluetoothGatt; the packet fields come from the phone's local clock at
    // the moment of the call.
    BluetoothGattService localBluetoothGattService = this.bluetoothGatt.getService(SERVICE_UUID);
    if (localBluetoothGattService == null)
    {
      Log.i("CalStepBluetoothLeService", "srs为空···");
    }
    else
    {
      BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
      if (localBluetoothGattCharacteristic == null)
      {
        Log.i("CalStepBluetoothLeService", "msrscharac为空");
      }
      else
      {
        Calendar localCalendar = Calendar.getInstance();
        String str1 = String.valueOf(localCalendar.get(1));
        // Keeps the last two digits of the four-character year string. Calendar months start at 0,
        // so 1 is added and March (2) becomes 3.
        byte b1 = (byte)Integer.parseInt(str1.substring(2, 4));
        byte b2 = (byte)(1 + localCalendar.get(2));
        byte b3 = (byte)localCalendar.get(5);
        byte b4 = (byte)localCalendar.get(12);
        byte b5 = (byte)localCalendar.get(11);
        byte b6 = (byte)localCalendar.get(13);
        String str2 = str1 + ":" + b2 + ":" + b3 + ":" + b5 + ":" + b4 + ":" + b6;
        System.out.println(str2);
        // Command 49 followed by second, minute, hour, day, month, two-digit year
        byte[] arrayOfByte = new byte[7];
        arrayOfByte[0] = 49;
        arrayOfByte[6] = b1;
        arrayOfByte[5] = b2;
        arrayOfByte[4] = b3;
        arrayOfByte[3] = b5;
        arrayOfByte[1] = b6;
        arrayOfByte[2] = b4;
        localBluetoothGattCharacteristic.setValue(arrayOfByte);
        System.out.println("cal_step重置时间" + this.bluetoothGatt.writeCharacteristic(localBluetoothGattCharacteristic));
      }
    }
  }

  public void clearData()
  {
    Log.i("CalStepBluetoothLeService", "DataClearCommand");
    BluetoothGattService localBluetoothGattService = this.bluetoothGatt.getService(SERVICE_UUID);
    if (localBluetoothGattService == null)
    {
      Log.i("CalStepBluetoothLeService", "srs为空···");
      return;
    }
    BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
    if (localBluetoothGattCharacteristic == null)
    {
      Log.i("CalStepBluetoothLeService", "msrscharac为空");
      return;
    }
    // A one-byte packet holding only the lead byte 51.
    byte[] arrayOfByte = new byte[1];
    arrayOfByte[0] = 51;
    localBluetoothGattCharacteristic.setValue(arrayOfByte);
    System.out.println("cal_step_清除数据" + this.bluetoothGatt.writeCharacteristic(localBluetoothGattCharacteristic));
  }

  public List getSupportedGattServices()
  {
    // Null until connect has created a GATT object, and again after close; the returned list fills
    // only once service discovery has run.
    return this.bluetoothGatt == null ? null : this.bluetoothGatt.getServices();
  }
}
