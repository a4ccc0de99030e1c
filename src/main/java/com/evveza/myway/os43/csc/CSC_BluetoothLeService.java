/*
 * Bound Android service that holds one GATT connection to a Bluetooth cycling speed and cadence
 * sensor and turns its readings into broadcasts. Callers run initialize() and then
 * connect(address). handleCharacteristic decodes wheel and crank counters from a measurement,
 * derives rpm and km/h from the change since the previous sample, and broadcasts them as Intent
 * extras. Once at least syncIntervalMs has passed, it also requests a battery read, whose value is
 * decoded by the same method. Binding registers a command receiver and starts a polling thread
 * running RideStatsRunnable; unbinding unregisters the receiver and closes the GATT.
 */
package com.evveza.myway.os43.csc;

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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CSC_BluetoothLeService extends Service {
    static final String TAG = CSC_BluetoothLeService.class.getSimpleName();

    /**
     * Address last passed to connect(). Because it is static it outlives a service instance.
     * connect() reuses the existing GATT only when the same address is requested again and
     * bluetoothGatt is still set.
     */
    public static String deviceAddress;
    /**
     * Previous-sample state is static, so it is shared by every instance and outlives a rebind.
     * The first sample after process start only sets it (see the *Seen flags) and gives 0.
     */
    static int lastCrankRevs = 0;
    static int lastWheelRevs = 0;
    static int lastCrankTime = 0;
    static int lastWheelTime = 0;
    static int lastSpeedRevs = 0;
    static int lastSpeedTime = 0;
    static boolean crankSeen = false;
    static boolean wheelSeen = false;
    static boolean speedSeen = false;
    public final static UUID cscMeasurementUuid = UUID.fromString(GattAttributes.cscMeasurementUuid);
    public final static UUID batteryLevelUuid = UUID.fromString(GattAttributes.batteryLevelUuid);
    /**
     * Battery Service UUID, used by readBatteryLevel to find the battery level characteristic.
     */
    public final static UUID batteryServiceUuid = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;

    /**
     * Holds BluetoothProfile state constants; connect() sets STATE_CONNECTING.
     */
    int connectionState = 0;

    /**
     * Raw counters from the latest measurement: wheel revolutions are UINT32; wheel event time,
     * crank revolutions and crank event time are UINT16, with times in 1/1024 s.
     */
    int wheelRevs = 0;
    int wheelTime = 0;
    int crankRevs = 0;
    int crankTime = 0;

    /**
     * Flags byte of the last CSC measurement, or 0 after a battery reading.
     */
    int mode = 0;
    /**
     * Wheel circumference in millimetres, passed to wheelSpeedKph; 2000 by default.
     */
    float wheelPerimeter = 2000.0F;

    DecimalFormat decimalFormat = new DecimalFormat("##0.0");
    private float crankRpm = 0;
    private float wheelRpm = 0;
    float speedKph = 0;

    /**
     * Speed and cadence as last put into a broadcast, after rounding and NaN substitution.
     */
    float lastKph = 0;
    float lastCrankRpm = 0;

    /**
     * Set far in the past so the first call to isSyncDue finds the interval elapsed and triggers a
     * battery read.
     */
    private String lastSyncTime = "2010-01-01 01:01:01";
    private int syncIntervalMs = 5000; // 5秒
    boolean recording = false;
    boolean bound = false;

    /**
     * Listens for the actions in createGattIntentFilter. It is registered in onBind and
     * unregistered in onUnbind, so binds and unbinds must pair.
     */
    private final BroadcastReceiver commandReceiver = new ServiceBroadcastReceiver(this);

    /**
     * Created with the service but started only in onBind, and only when it is not alive;
     * onDestroy interrupts it.
     */
    Thread pollingThread = new Thread(new RideStatsRunnable(this));
    private final BluetoothGattCallback gattCallback = new GattCallback(this);

    private final IBinder binder = new LocalBinder(this);

    /**
     * Multiplies a MET value by 1.05 and the user's weight, then divides by 3600. Example: speed
     * 20 gives MET 8.0; with userWeight 70 that is 8.0 × 1.05 × 70 / 3600 ≈ 0.163.
     */
    double caloriesPerSecond(double speed) {
        return metForSpeed(speed) * 1.05 * CSC_connect_Activity.userWeight * 1 / 3600;
    }

    /**
     * Decodes a CSC measurement or battery level characteristic into one Intent carrying the given
     * action. Any other UUID still broadcasts the bare action with no extras.
     */
    void handleCharacteristic(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        // Requests a battery read at most once per syncIntervalMs; the reply is decoded by the
        // battery branch below.
        if (isSyncDue(lastSyncTime)) {
            readBatteryLevel();
            lastSyncTime = currentTimestamp();
        }
        if (cscMeasurementUuid.equals(characteristic.getUuid())) {
            // The first value byte holds the CSC flags: bit 0 means wheel data is present, bit 1
            // means crank data is present. Field offsets follow from the flags: wheel revs at 1 (4
            // bytes) and wheel time at 5; crank revs and time at 7 and 9 when both are present, or
            // at 1 and 3 when only crank data is sent.
            mode = characteristic.getValue()[0];
            if (characteristic != null) {
                // flags byte: 1 = wheel data, 2 = crank data, 3 = both
                switch (mode) {
                    case 1:
                        wheelRevs = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);
                        wheelTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
                        wheelRpm = wheelRpm(wheelRevs, wheelTime);
                        speedKph = wheelSpeedKph(wheelRevs, wheelTime, wheelPerimeter);
                        break;
                    case 2:
                        crankRevs = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
                        crankTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3);
                        crankRpm = crankRpm(crankRevs, crankTime);
                        break;
                    case 3:
                        wheelRevs = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1);
                        wheelTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5);
                        crankRevs = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7);
                        crankTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 9);
                        crankRpm = crankRpm(crankRevs, crankTime);
                        wheelRpm = wheelRpm(wheelRevs, wheelTime);
                        speedKph = wheelSpeedKph(wheelRevs, wheelTime, wheelPerimeter);
                        break;
                    // Any other flags value leaves the counters and derived values from the
                    // previous sample in place, so those are broadcast again.
                    default:
                        break;
                }
            }

            // Rounds each value to two decimals, half up (85.6789 becomes 85.68). NaN is skipped
            // because BigDecimal cannot represent it.
            if (!Float.valueOf(crankRpm).isNaN()) {
                crankRpm = new BigDecimal(crankRpm).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            if (!Float.valueOf(wheelRpm).isNaN()) {
                wheelRpm = new BigDecimal(wheelRpm).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            if (!Float.valueOf(speedKph).isNaN()) {
                speedKph = new BigDecimal(speedKph).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }

            // A zero rpm is broadcast as NaN, so a stopped wheel or crank is sent as no value
            // rather than 0. Speed keeps its 0.
            if (wheelRpm == 0) {
                wheelRpm = Float.NaN;
            }
            if (crankRpm == 0) {
                crankRpm = Float.NaN;
            }

            Log.i(TAG, "mode:" + mode + "   wheelSpeed:" + wheelRpm + "   cankSpeed:" + crankRpm + "  kph:" + speedKph);

            intent.putExtra("com.example.bluetooth.le.mode", mode);
            intent.putExtra("com.example.bluetooth.le.wheel.rpm", wheelRpm);
            intent.putExtra("com.example.bluetooth.le.crank.rpm", crankRpm);
            intent.putExtra("com.example.bluetooth.le.kph", speedKph);
            lastKph = speedKph;
            lastCrankRpm = crankRpm;
        } else if (batteryLevelUuid.equals(characteristic.getUuid())) {
            // Each byte is formatted as two hex digits and a space, then the trimmed text is
            // parsed back as hex. Example: the single byte 0x55 gives "55", which parses as 85.
            final byte[] data = characteristic.getValue();
            StringBuilder stringBuilder = new StringBuilder(
                    data.length);
            for (byte byteChar : data) {
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            String stringBattery = stringBuilder.toString();
            stringBattery = stringBattery.trim();
            int battery = Integer.parseInt(stringBattery, 16);
            // Mode 0 marks this broadcast as a battery reading, distinct from flags 1 to 3.
            mode = 0;
            Log.e(TAG, "Battery data is:" + battery + "  mode is:" + mode);
            intent.putExtra("com.example.bluetooth.le.mode", mode);
            intent.putExtra("com.example.bluetooth.le.CSC.BATTERY_EXTRA_DATA", battery);
        }
        sendBroadcast(intent);
    }

    /**
     * Steps the MET value up with speed, and each upper bound is inclusive: 8.9 gives 3.5 while
     * 9.0 gives 5.8. A speed of 0 or less gives 0.
     */
    private float metForSpeed(double speed) {
        float met = 0f;
        if (speed <= 0) {
        } else if (speed <= 8.9) {
            met = 3.5f;
        } else if (speed <= 15.1) {
            met = 5.8f;
        } else if (speed <= 16) {
            met = 6.3f;
        } else if (speed <= 19.1) {
            met = 6.8f;
        } else if (speed <= 22.4) {
            met = 8.0f;
        } else if (speed <= 25.6) {
            met = 10.0f;
        } else if (speed <= 30.6) {
            met = 12.0f;
        } else if (speed > 30.6) {
            met = 15.8f;
        }
        return met;
    }

    void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Parses both timestamps with the pattern currentTimestamp uses and compares the gap in
     * milliseconds with syncIntervalMs. The strings carry only whole seconds. A parse failure
     * leaves diff at 0, which counts as not due.
     */
    private boolean isSyncDue(String lastSyncTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-DD HH:mm:ss");
        long d1;
        long d2;
        long diff = 0;
        try {
            d1 = simpleDateFormat.parse(lastSyncTime).getTime();
            d2 = simpleDateFormat.parse(currentTimestamp()).getTime();
            diff = d2 - d1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff >= syncIntervalMs;
    }

    /**
     * Actions the command receiver listens for: one for the wheel perimeter and three for
     * recording states.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.example.bluetooth.le.get_wheel_perimeter");
        intentFilter.addAction("com.evveza.myway.bike.startrecorde");
        intentFilter
                .addAction("com.evveza.myway.bike.startrecorde.saved");
        intentFilter
                .addAction("com.evveza.myway.bike.startrecorde.not.saved");
        return intentFilter;
    }

    private String currentTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-DD HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Cadence is the change in revolutions since the previous call, multiplied by 60 and divided
     * by the elapsed seconds, with event time in 1/1024 s. The revolution difference is masked to
     * 16 bits, and the time difference adds 65536 when the counter went backwards, so a UINT16
     * rollover still gives a positive gap. Example: revs 100→102 and time 1024→2048 give 2 ÷ 1.0 ×
     * 60 = 120. An unchanged event time returns 0.
     */
    public float crankRpm(int currentCrankRevs, int currentCrankTime) {
        // The first sample only seeds the static previous values.
        if (!crankSeen) {
            crankSeen = true;
            lastCrankRevs = currentCrankRevs;
            lastCrankTime = currentCrankTime;
            return 0;
        }
        int crankRevsDiff = 0;
        float crankTimeDiff = 0;
        // Equal revolution counts leave the difference at 0, so a new event time without a new
        // revolution yields 0 rpm.
        if (currentCrankRevs != lastCrankRevs) {
            crankRevsDiff = (currentCrankRevs - lastCrankRevs) & 0xFFFF;
            lastCrankRevs = currentCrankRevs;
        }

        if (currentCrankTime > lastCrankTime) {
            crankTimeDiff = (float) ((currentCrankTime - lastCrankTime) / 1024.0);
            lastCrankTime = currentCrankTime;
        } else if (currentCrankTime < lastCrankTime) {
            crankTimeDiff = (float) ((65536 + currentCrankTime - lastCrankTime) / 1024.0);
            lastCrankTime = currentCrankTime;
        } else {
            return 0;
        }
        return (crankRevsDiff / crankTimeDiff) * 60;
    }

    /**
     * Distance is revolutions × perimeter in mm ÷ 1000, giving metres; it is divided by elapsed
     * seconds and multiplied by 3.6 for km/h. Example: 2 revs of 2000 mm in 1024 ticks (1 s) give
     * 4 m/s × 3.6 = 14.4. This method keeps its own lastSpeed* state because wheelRpm receives the
     * same sample in the same decode; shared state would give the second call a zero difference.
     */
    public float wheelSpeedKph(int currentSpeedRevs, int currentSpeedTime,
                               float wheelPerimeterMm) {
        if (!speedSeen) {
            speedSeen = true;
            lastSpeedRevs = currentSpeedRevs;
            lastSpeedTime = currentSpeedTime;
            return 0;
        }
        int speedRevsDiff = 0;
        float speedTimeDiff = 0;
        if (currentSpeedRevs != lastSpeedRevs) {
            speedRevsDiff = currentSpeedRevs - lastSpeedRevs;
            lastSpeedRevs = currentSpeedRevs;
        }

        if (currentSpeedTime > lastSpeedTime) {
            speedTimeDiff = (float) ((currentSpeedTime - lastSpeedTime) / 1024.0);
            lastSpeedTime = currentSpeedTime;
        } else if (currentSpeedTime < lastSpeedTime) {
            speedTimeDiff = (float) ((65536 + currentSpeedTime - lastSpeedTime) / 1024.0);
            lastSpeedTime = currentSpeedTime;
        }
        float speed = (speedRevsDiff * wheelPerimeterMm / 1000)
                / speedTimeDiff * 3.6f;
        // Any result above 500 is returned as 0.
        if (speed > 500) {
            return 0;
        }
        return speed;
    }

    /**
     * readCharacteristic only reports whether the read request was started; the value is delivered
     * later through the GATT callback.
     */
    public void readBatteryLevel() {
        BluetoothGattService batteryservice = bluetoothGatt
                .getService(batteryServiceUuid);
        if (batteryservice == null) {
            Log.d(TAG, "Battery service not found!");
        } else {
            BluetoothGattCharacteristic batteryLevel = batteryservice
                    .getCharacteristic(batteryLevelUuid);
            if (batteryLevel == null) {
                Log.d(TAG, "Battery level not found!");
            } else {
                boolean readStarted = bluetoothGatt.readCharacteristic(batteryLevel);
                Log.v(TAG,
                        "batteryLevel = "
                                + readStarted);
            }
        }
    }

    /**
     * Setting the notification flag locally does not make the sensor send. For the CSC measurement
     * this method also writes ENABLE_NOTIFICATION_VALUE to the client configuration descriptor,
     * and any exception there is printed and ignored. Other characteristics get only the local
     * flag.
     */
    public void setCharacteristicNotify(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        if (cscMeasurementUuid.equals(characteristic.getUuid())) {
            try {
                BluetoothGattDescriptor descriptor = characteristic
                        .getDescriptor(UUID
                                .fromString(GattAttributes.clientConfigUuid));
                descriptor
                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when a connection attempt started, not once connected. If the address matches
     * deviceAddress and a GATT exists, that GATT reconnects; otherwise the old GATT is closed and
     * a new one is opened with autoConnect false.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG,
                    "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        if (deviceAddress != null && address.equals(deviceAddress)
                && bluetoothGatt != null) {
            Log.i(TAG,
                    "Trying to use an existing mBluetoothGatt for connection.");
            if (bluetoothGatt.connect()) {
                Log.i(TAG, "mBluetoothGatt.connect is true()");
                connectionState = BluetoothProfile.STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = bluetoothAdapter
                .getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // Closing first leaves this service with at most one GATT client.
        close();
        bluetoothGatt = device.connectGatt(this, false, gattCallback);

        Log.d(TAG, "Trying to create a new connection.");
        deviceAddress = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    public float wheelRpm(int currentWheelRevs, int currentWheelTime) {
        if (!wheelSeen) {
            wheelSeen = true;
            lastWheelRevs = currentWheelRevs;
            lastWheelTime = currentWheelTime;
            return 0;
        }
        int wheelRevsDiff = 0;
        float wheelTimeDiff = 0;
        if (currentWheelRevs != lastWheelRevs) {
            wheelRevsDiff = currentWheelRevs - lastWheelRevs;
            lastWheelRevs = currentWheelRevs;
        }

        if (currentWheelTime > lastWheelTime) {
            wheelTimeDiff = (float) ((currentWheelTime - lastWheelTime) / 1024.0);
            lastWheelTime = currentWheelTime;
        } else if (currentWheelTime < lastWheelTime) {
            wheelTimeDiff = (float) ((65536 + currentWheelTime - lastWheelTime) / 1024.0);
            lastWheelTime = currentWheelTime;
        } else {
            return 0;
        }
        return (wheelRevsDiff / wheelTimeDiff) * 60;
    }

    /**
     * Must succeed before connect, disconnect or setCharacteristicNotify can act, since each
     * returns early while bluetoothAdapter is null. The manager is cached, but the adapter is
     * fetched again on every call.
     */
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

    /**
     * Requests a disconnect but keeps bluetoothGatt, so connect() with the same address can reuse
     * it; close() releases it.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    /**
     * Nulling the field lets connect() and getSupportedServices() see that no GATT exists.
     */
    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Returns null when there is no GATT; otherwise returns the services known to that connection.
     */
    public List getSupportedServices() {
        if (bluetoothGatt == null)
            return null;
        return bluetoothGatt.getServices();
    }

    /**
     * Registers the command receiver, starts the polling thread if it is not alive, and marks the
     * service bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        registerReceiver(commandReceiver, createGattIntentFilter());
        if (!pollingThread.isAlive()) {
            pollingThread.start();
        }
        bound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        recording = false;
        bound = false;
        unregisterReceiver(commandReceiver);
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Ends the polling loop; a new service instance starts its own thread.
        pollingThread.interrupt();
        super.onDestroy();
    }
}
