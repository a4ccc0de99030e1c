/*
 * Bound service that holds the one BluetoothGatt link to the scale and turns GATT events into
 * broadcasts limited to this app. A client calls initialize, then connect with an address.
 * WeightGattCallback receives the stack's events and calls back into broadcastAction and
 * broadcastUpdate. The GATT handle and the static last-used address are shared state: connect
 * reuses the handle only when the address matches, and close or an unbind releases it. Decoded
 * weight readings go out as separate intent extras, and any other value goes out as text plus hex.
 */
package com.evveza.myway.scale.weight;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
public class WeightBluetoothLeService extends Service {
    /**
     * Log tag, also used by WeightGattCallback.
     */
    static final String TAG = WeightBluetoothLeService.class.getSimpleName();
    /**
     * Static so Weight_connect_Activity can reset it to an empty string, which makes the next
     * connect open a new link instead of reusing the old handle.
     */
    public static String bluetoothDeviceAddress;
    
    public final static UUID weightMeasurementUuid = UUID.fromString(GattAttributes.weightMeasurementUuid);
    public final static UUID batteryLevelUuid = UUID.fromString(GattAttributes.batteryLevelUuid);
    public final static UUID batteryServiceUuid = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Package-visible so WeightGattCallback can start service discovery on it; null before the
     * first connect and after close.
     */
    BluetoothGatt bluetoothGatt;

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback gattCallback = new WeightGattCallback(this);

    // Broadcasts the characteristic's data under the given action
    void broadcastUpdate(String action,
            BluetoothGattCharacteristic characteristic) {
        // setPackage limits delivery to receivers inside this app.
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
 
        // Only a weight value of at least 16 bytes is decoded; anything else goes out as text plus hex.
        final byte[] value = characteristic.getValue();
        // Offsets 0 through 15 are read below, so the length check keeps every getIntValue call
        // inside the value array.
        if (weightMeasurementUuid.equals(characteristic.getUuid()) && value != null && value.length >= 16) {
            //获取数据		
        	int scaleType=characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        	// Byte 2 packs gender in bit 0x40 and age in the low six bits: 0x5A has bit 0x40 set,
        	// so gender is male, and 0x5A & 0x3F gives age 26.
        	int data=characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
        	String gender = ( (data & 0x40)!=0) ? "male" : "female";
        	int age=data&0x3f;
        	int height=characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
        	// Each two-byte field is passed to AppUtil.combineBytes with the higher offset first,
        	// here bytes 5 and 4; fat, muscle, water and Kcal use the same pairing.
        	int weight=AppUtil.combineBytes(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5), characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4));
        	int fat=AppUtil.combineBytes(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7), characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6));
        	int boneWeight=characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
        	int muscle=AppUtil.combineBytes(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10), characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9));
        	int viscera=characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11);
        	int water=AppUtil.combineBytes(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 13), characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12));
        	int Kcal=AppUtil.combineBytes(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 15), characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 14));
        	//changjiatype
        	int scale_type=1;
        	// A type byte not listed here leaves scale_type at its default of 1, the same result
        	// as 0xca.
        	switch(scaleType){
    		case 0xca:
    			scale_type=1;
    			break;	
    		case 0xcb:
    			scale_type=2;
    			break;	
    		case 0xce:
    			scale_type=3;
    			break;	
    		case 0xcf:
    			scale_type=4;
    			break;	
    		}
            String textString=  ("ScaleType:"+scale_type)
            					   	+ "  Gender:"+ gender
            					   	+ "  age:"+ age
           						   	+ "  BodyHeight:"+ height
           						  	+ "  BodyWeight:"+ weight
           						  	+ "  Fat:"+ fat+"\n"
           						  	+ "BoneWeight:"+ boneWeight
           						  	+ "  Muscle:"+ muscle
           						  	+ "  Viscera:"+ viscera
           						  	+ "  Water:"+ water
           						  	+ "  Kcal:"+ Kcal;
            Log.i(TAG, textString);
        	// These extra keys are what receivers of the data action read; a key changed here must
        	// change for them too.
        	intent.putExtra("com.evveza.myway.os43.weight.scale_type", scale_type);
            intent.putExtra("com.evveza.myway.os43.weight.gender", gender);
            intent.putExtra("com.evveza.myway.os43.weight.age", age);
            intent.putExtra("com.evveza.myway.os43.weight.height", height);
            intent.putExtra("com.evveza.myway.os43.weight.weight", weight);
            intent.putExtra("com.evveza.myway.os43.weight.fat", fat);
            intent.putExtra("com.evveza.myway.os43.weight.bone", boneWeight);
            intent.putExtra("com.evveza.myway.os43.weight.muscle", muscle);
            intent.putExtra("com.evveza.myway.os43.weight.viscera", viscera);
            intent.putExtra("com.evveza.myway.os43.weight.water", water);
           
            intent.putExtra("com.evveza.myway.os43.weight.kcal", Kcal);
            
        } else {
            // For all other profiles, writes the data formatted in HEX.
            final byte[] data = characteristic.getValue();
            // A null or empty value sends the intent with no extra. For example, bytes 0x01 0xAB
            // add "01 AB " after the raw text.
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for(byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent.putExtra("com.example.bluetooth.le.weight.EXTRA_DATA",
                            new String(data) + "\n" + stringBuilder.toString());
            }
        }
        // Sent from both branches, so receivers get the action even when no data extra was
        // attached.
        sendBroadcast(intent);
    }

    // gattCallback.onServicesDiscovered & onConnectionStateChange
    final void broadcastAction(final String action) {
        // Carries no extras; receivers act on the action string alone.
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same LocalBinder.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT handle when the client unbinds. Afterwards bluetoothGatt is null, so
        // disconnect and setCharacteristicNotification return early until connect runs again.
        close();
        return super.onUnbind(intent);
    }

    private final IBinder binder = new LocalBinder(this);


    /**
     * Must return true before connect, because connect, disconnect and
     * setCharacteristicNotification all refuse to work while bluetoothAdapter is null. The manager
     * is fetched once and kept; the adapter is read again on every call.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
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

    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (bluetoothDeviceAddress != null && address.equals(bluetoothDeviceAddress)
                && bluetoothGatt != null) {
            // Same address and a live handle: the existing link is asked to reconnect instead of
            // building another, and the result of BluetoothGatt.connect is returned as is.
            Log.i(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (bluetoothGatt.connect()) {
                Log.i(TAG, "mBluetoothGatt.connect is true()");
                return true;
            } else {
                return false;
            }
            
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // Connect directly to the device: autoConnect is false.
        close();
        // The previous handle was closed just above, so only one GATT client is held. The
        // connection outcome arrives later in WeightGattCallback.onConnectionStateChange, so true
        // here means only that the attempt started.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        // Stored before the connection completes, so a later connect to the same address takes the
        // reuse path.
        bluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Asynchronous: the disconnected state comes back through the callback as
        // ACTION_GATT_DISCONNECTED. The handle stays open, so connect can reuse it.
        bluetoothGatt.disconnect();
    }

    public void close() {
        if (bluetoothGatt != null) {
            // Setting the field to null is what the null checks in connect, disconnect and the
            // other methods rely on.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
            boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // This only turns on local delivery of notifications to the callback. The scale also needs
        // its client configuration descriptor written, which is done below for the weight
        // characteristic only.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        
        
        if (weightMeasurementUuid.equals(characteristic.getUuid())) {
            // The weight characteristic's client configuration descriptor is set to the
            // notification-enable value and written, so the scale starts sending
            // onCharacteristicChanged events.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                    UUID.fromString(GattAttributes.clientCharacteristicConfigUuid));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Null before connect or after close. Otherwise it returns the list the stack filled during
     * service discovery, so it is useful only after ACTION_GATT_SERVICES_DISCOVERED.
     */
    public List getSupportedGattServices() {
        if (bluetoothGatt == null)
            return null;

        return bluetoothGatt.getServices();
    }
}
