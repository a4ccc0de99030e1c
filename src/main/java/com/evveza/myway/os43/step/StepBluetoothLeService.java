/*
 * Bound service that holds one BluetoothGatt connection to a step device and exchanges commands
 * and data with it. A client binds through LocalBinder, calls initialize to obtain the adapter,
 * then connect with an address. GATT events go to StepGattCallback, which is built with this
 * service. broadcastCharacteristic and broadcastAction turn data into broadcast intents.
 * sendCommand50, sendCommand52, syncTime and clearData each write a byte array, starting with an
 * opcode byte, to the write characteristic of the vendor service. setDescriptorNotification
 * switches notifications by writing the client configuration descriptor. bluetoothGatt and the
 * static connectedAddress are the shared state. close releases the GATT, and onUnbind calls it.
 */
package com.evveza.myway.os43.step;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evveza.myway.os43.calstep.GattUuidNames;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class StepBluetoothLeService extends Service {
    final static String logTag = StepBluetoothLeService.class.getSimpleName();

    //serviceByte
    public static final UUID serviceUuid = UUID.fromString("00005301-0000-0041-4C50-574953450000");
    //写入指令
    public static final UUID writeCharacteristicUuid = UUID.fromString("00005302-0000-0041-4C50-574953450000");
    //返回数据
    public static final UUID notifyCharacteristicUuid = UUID.fromString("00005303-0000-0041-4C50-574953450000");
    //信息
    public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * The standard Client Characteristic Configuration descriptor (0x2902), written to turn
     * notifications on or off.
     */
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The standard Heart Rate Measurement characteristic (0x2A37). The checks in this class
     * compare against heartRateUuid instead.
     */
    public static final UUID heartRateMeasurementUuid = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    /**
     * broadcastCharacteristic and setNotification both test incoming characteristics against this
     * value.
     */
    public static final UUID heartRateUuid = UUID.fromString(GattUuidNames.heartRateMeasureUuid);
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    /**
     * Starts as STATE_DISCONNECTED, and within this class only connect changes it, to
     * STATE_CONNECTING.
     */
    int connectionState = STATE_DISCONNECTED;

    BluetoothDevice remoteDevice = null;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;

    public final static String EXTRA_DATA =
            "com.step.bluetooth.le.step.EXTRA_DATA";
    /**
     * Static, so it is shared by every instance. connect reuses the existing GATT only when the
     * requested address equals this value.
     */
    public static String connectedAddress = null;

    private final BluetoothGattCallback gattCallback = new StepGattCallback(this);
    private final IBinder binder = new LocalBinder(this);

    /**
     * Builds an intent for the given action from a characteristic value and broadcasts it. The
     * heart-rate characteristic yields a single number as a string, and any other characteristic
     * yields every byte as an unsigned int list under "back".
     */
    void broadcastCharacteristic(final String action,
                                         final BluetoothGattCharacteristic characteristic) {

        ArrayList<Integer> backData_app = new ArrayList<Integer>();
        ArrayList<Integer> data = new ArrayList<Integer>();

        final Intent intent = new Intent(action);
        if (heartRateUuid.equals(characteristic.getUuid())) {
            // 心率特征：根据首字节标志选择UINT8或UINT16格式，从第二个字节读取心率值
            final int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            final int format
                    = (flag & 0x01) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16
                    : BluetoothGattCharacteristic.FORMAT_UINT8;
            if ((flag & 0x01) != 0) {
                Log.d(logTag, "Heart rate format UINT16.");
            } else {
                Log.d(logTag, "Heart rate format UINT8.");
            }
            // E.g. value bytes [0x00, 0x48] give flag 0, so UINT8 is used, and offset 1 reads 72,
            // broadcast as "72".
            final int heartRate = characteristic.getIntValue(format, 1);
            Log.d(logTag, String.format("Received heart rate: %d", heartRate));
            intent.putExtra(EXTRA_DATA, String.valueOf(heartRate));
        } else {
            byte[] b = characteristic.getValue();
            // Each byte is read as UINT8, so a raw byte 0xFF becomes 255 instead of -1.
            for (int i = 0; i < b.length; i++) {
                data.add(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i));
            }
            backData_app.addAll(data);
            intent.putExtra("back", backData_app);
        }
        sendBroadcast(intent);
    }

    /**
     * Sends an intent that carries only the action string and no extras.
     */
    final void broadcastAction(final String data) {


        sendBroadcast(new Intent(data));
    }

    /**
     * Writes [0x34, b, c] to the write characteristic, e.g. b=1, c=2 sends 34 01 02. The write
     * status is only logged. bluetoothGatt must be non-null, because it is dereferenced before any
     * check.
     */
    public void sendCommand52(byte b, byte c) {
        BluetoothGattService srs = bluetoothGatt.getService(serviceUuid);
        if (null == srs)
            Log.i(logTag, "srs为空···");
        else {
            BluetoothGattCharacteristic msrscharac = srs.getCharacteristic(writeCharacteristicUuid);
            if (null == msrscharac) {
                Log.i(logTag, "msrscharac为空");
            } else {
                msrscharac.setValue(new byte[]{0x34, b, c});
                boolean status = bluetoothGatt.writeCharacteristic(msrscharac);
                Log.i(logTag, "发送指令0x34,0,0是否成功：" + status);
            }
        }
    }

    /**
     * Writes the five bytes [0x32, b, c, d, e]. Like sendCommand52, it needs a non-null
     * bluetoothGatt, and the write status is only printed.
     */
    public void sendCommand50(byte b, byte c, byte d, byte e) {
        BluetoothGattService srs = bluetoothGatt.getService(serviceUuid);
        if (null == srs)
            Log.i(logTag, "srs为空···");
        else {
            BluetoothGattCharacteristic msrscharac = srs.getCharacteristic(writeCharacteristicUuid);
            if (null == msrscharac) {
                Log.i(logTag, "msrscharac为空");
            } else {
                msrscharac.setValue(new byte[]{0x32, b, c, d, e});
                boolean status = bluetoothGatt.writeCharacteristic(msrscharac);
                System.out.println("更新参数" + status);
            }
        }
    }


    /**
     * Always sets local notification for the characteristic. Only the heart-rate characteristic
     * also has its configuration descriptor written here, and that write uses
     * ENABLE_NOTIFICATION_VALUE.
     */
    public void setNotification(final BluetoothGattCharacteristic characteristic,
                                final boolean enable) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enable);

        // 这是指定的心跳率配置。
        if (heartRateUuid.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                    UUID.fromString(GattUuidNames.clientConfigUuid));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);

        }
    }

    /**
     * The manager is fetched once and kept, while the adapter is fetched again on every call.
     * connect depends on bluetoothAdapter being set here, and a false return means neither is
     * usable.
     */
    public boolean initialize() {
        // 对于API 18和更高，蓝牙必须是通过蓝牙管理得到。
        if (bluetoothManager == null) {
            bluetoothManager
                    = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(logTag, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(logTag, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Returns true once a connection attempt has started, not once it has completed. The outcome
     * arrives later through gattCallback.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.w(logTag, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // 尝试重新连接到之前的设备
        // BluetoothGatt可重新使用
        if (connectedAddress != null && address.equals(connectedAddress)
                && bluetoothGatt != null) {
            Log.d(logTag, "Trying to use an existing mBluetoothGatt for connection.");
            // Reuse path: the previous GATT is reconnected instead of being recreated, which
            // requires that close was not called since.
            if (bluetoothGatt.connect()) {
                Log.i(logTag, "run to this ----mBluetoothGatt.connect()==true");
                connectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
        // returning null.
        remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        if (remoteDevice == null) {
            Log.w(logTag, "Device not found.  Unable to connect.");
            return false;
        }
        // 我们要直接连结到设备，所以我们设置自动连接参数为false。
        close();
        // The close() above releases any earlier GATT first, so the service holds at most one
        // connection object.
        bluetoothGatt = remoteDevice.connectGatt(this, false, gattCallback);
        Log.e(logTag, "Trying to create a new connection.");
        // Recorded so a later connect to the same address takes the reuse path.
        connectedAddress = address;
        connectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Returns true only when the descriptor write was issued. It returns false if there is no
     * GATT, if setCharacteristicNotification fails, if the characteristic has no 0x2902
     * descriptor, or if writeDescriptor refuses.
     */
    public boolean setDescriptorNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
        boolean flag = false;

        if (bluetoothGatt != null) {

            if (!bluetoothGatt.setCharacteristicNotification(characteristic, enable))
                System.out.println("!mBluetoothGatt.setCharacteristicNotification(characteristic, enable)" + !bluetoothGatt.setCharacteristicNotification(characteristic, enable));
            else {

                // 写入客户端特征配置描述符以开启或关闭通知
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfigUuid);
                if (descriptor != null) {
                    if (enable) {
                        Log.i(logTag, "enableNotification");
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else {
                        Log.i(logTag, "disable notification");
                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    flag = bluetoothGatt.writeDescriptor(descriptor);
                }
            }
        }
        return flag;
    }


    /**
     * Drops the link but keeps the GATT object, so connect to the same address can reuse it. Use
     * close to release it.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    /**
     * Nulling the field makes getServices return null and makes the next connect build a new GATT.
     * Exceptions from close are printed, not rethrown.
     */
    public void close() {
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bluetoothGatt = null;
        }
    }

    /**
     * Writes [0x31, second, minute, hour, day, month, year] using the device's current local time.
     * bluetoothGatt must be non-null.
     */
    public void syncTime() {
        BluetoothGattService srs = bluetoothGatt.getService(serviceUuid);
        if (null == srs)
            Log.i(logTag, "srs为空···");
        else {
            BluetoothGattCharacteristic msrscharac = srs.getCharacteristic(writeCharacteristicUuid);
            if (null == msrscharac) {
                Log.i(logTag, "msrscharac为空");
            } else {
                Calendar calendar = Calendar.getInstance();
                String yearString = calendar.get(Calendar.YEAR) + "";
                // The year is reduced to its last two digits, which assumes a four-digit year.
                // E.g. 13:05:09 on 7 March 2024 sends 31 09 05 0D 07 03 18.
                String yearStr = yearString.substring(2, 4);
                byte year = (byte) Integer.parseInt(yearStr);
                // Calendar months run from 0, so 1 is added to send 1 to 12.
                byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
                byte date = (byte) calendar.get(Calendar.DATE);
                byte minute = (byte) calendar.get(Calendar.MINUTE);
                byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
                byte second = (byte) calendar.get(Calendar.SECOND);
                msrscharac.setValue(new byte[]{0x31, second, minute, hour, date, month, year});
                boolean status = bluetoothGatt.writeCharacteristic(msrscharac);
                System.out.println("重置时间" + status);
            }
        }
    }

    /**
     * Writes the single opcode byte 0x33. It needs a non-null bluetoothGatt and only prints the
     * write status.
     */
    public void clearData() {
        BluetoothGattService srs = bluetoothGatt.getService(serviceUuid);
        if (null == srs)
            Log.i(logTag, "srs为空···");
        else {
            BluetoothGattCharacteristic msrscharac = srs.getCharacteristic(writeCharacteristicUuid);
            if (null == msrscharac) {
                Log.i(logTag, "msrscharac为空");
            } else {
                msrscharac.setValue(new byte[]{0x33});
                boolean status = bluetoothGatt.writeCharacteristic(msrscharac);
                System.out.println("清除数据" + status);
            }
        }
    }

    public List getServices() {
        // Returns null when there is no GATT, so callers must check for it before iterating.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same LocalBinder, which was built with this service.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT, so the connection does not outlive the bound clients.
        close();
        return super.onUnbind(intent);
    }
}
