/*
 * Connection screen for the weight scale, with an on/off switch, the remembered device and a
 * forget button. The remembered name and address live in the "mywaydate" shared preferences. A
 * choice made on Weight_DeviceScanActivity arrives through AppUtil fields that onResume reads, and
 * onResume then binds WeightBluetoothLeService through serviceConnection. Service broadcasts reach
 * gattUpdateReceiver, which initBluetooth registers and onDestroy unregisters. Every change of the
 * switch goes through onCheckedChanged to toggleConnection, so any setChecked call can start or
 * stop scanning, open the scan screen or disconnect.
 */
package com.evveza.myway.scale.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.setting.SettingsActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.weight.WGTabContentActivity;
import com.spark.myway.hr.HRHelpActivity;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Weight_connect_Activity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	final static String TAG = Weight_connect_Activity.class.getSimpleName();
	Button backToSettingsButton, helpButton, forgetButton;
	Switch connectSwitch;
	private TextView deviceNameView, pairStatusView, connectStatusView;
	private RelativeLayout deviceInfoLayout;
	private LinearLayout connectLayout;
	/**
	 * Filled from preferences in initBluetooth, or from AppUtil after a selection on the scan
	 * screen; updateUi displays them.
	 */
	String deviceName, deviceAddress;
	/**
	 * Null before binding and after onDestroy; forgetDevice and toggleConnection call disconnect
	 * on it only while connected is true.
	 */
	WeightBluetoothLeService bleService;
	/**
	 * Holds the last characteristic matching the weight UUID that displayGattServices saw.
	 */
	BluetoothGattCharacteristic weightCharacteristic;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Assigned in initBluetooth. updateUi, openSettings, forgetDevice and toggleConnection read
	 * it, so initBluetooth must run before any of them.
	 */
	SharedPreferences preferences = null;
	/**
	 * Decides whether disconnect is called and whether reconnect scanning starts, and picks which
	 * panel state updateUi shows.
	 */
	boolean connected = false;
	
	
	// Gatt general message handler
	private final BroadcastReceiver gattUpdateReceiver = new GattUpdateReceiver(
			this);

	// ble connection handler
	final ServiceConnection serviceConnection = new BleServiceConnection(this);
	// Device scan callback.
	private BluetoothAdapter.LeScanCallback leScanCallback = new ConnectScanCallback(
			this);

	/**
	 * Keeps the last two colon groups, so "00:11:22:33:44:55" gives "4455". An empty string gives
	 * an empty string, and fewer than six groups make the indexing throw; updateUi passes
	 * deviceAddress, which must be non-null there.
	 */
	private String shortAddress(String orig) {
		if (orig.equals(""))
			return "";
		String[] sp = orig.split(":");
		return sp[4] + sp[5];
	}

	// broadcast state change
	void broadcastConnectionState(int state) {
		// Limited to this app's package; receivers get the raw state value in the "connstate"
		// extra.
		Intent intent = new Intent();
		intent.setAction("com.evveza.myway.weight.weight_connstate");
		intent.setPackage(getPackageName());
		intent.putExtra("connstate", state);
		// scaleConnected is true only while the latest state is 20.
		AppUtil.scaleConnected = (state == 20);
		sendBroadcast(intent);
	}

	// Iterates through the supported GATT Services/Characteristics and
	// keeps the weight measurement characteristic.
	void displayGattServices(List<BluetoothGattService> gattServices) {
		// A null list, as returned when the service has no GATT handle, changes nothing, and
		// weightCharacteristic keeps its earlier value.
		if (gattServices == null)
			return;
		String uuid = null;
		String unknownServiceString = getResources().getString(
				R.string.unknown_service);
		String unknownCharaString = getResources().getString(
				R.string.unknown_characteristic);
		ArrayList<HashMap> gattServiceData = new ArrayList<HashMap>();
		ArrayList<ArrayList> gattCharacteristicData = new ArrayList<ArrayList>();

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			// UUID.toString gives lower case, which matches the keys in GattAttributes, so known
			// services get their names.
			uuid = gattService.getUuid().toString();
			currentServiceData.put("LIST_NAME",
					GattAttributes.lookup(uuid, unknownServiceString));
			currentServiceData.put("LIST_UUID", uuid);
			gattServiceData.add(currentServiceData);

			ArrayList<HashMap> gattCharacteristicGroupData = new ArrayList<HashMap>();
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();

			// Loops through available Characteristics.
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				// When more than one characteristic matches, the last one found wins.
				if (gattCharacteristic.getUuid().equals(
						WeightBluetoothLeService.weightMeasurementUuid)) {
					weightCharacteristic = gattCharacteristic;// 在此获取我的特征值
					Log.i(TAG,
							"add:---" + weightCharacteristic.getUuid().toString());
				}
				charas.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();
				currentCharaData.put("LIST_NAME",
						GattAttributes.lookup(uuid, unknownCharaString));
				currentCharaData.put("LIST_UUID", uuid);
				gattCharacteristicGroupData.add(currentCharaData);
			}

			
			gattCharacteristicData.add(gattCharacteristicGroupData);
		}

	}

	// register all message for above broadcast callback
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Covers all four actions WeightBluetoothLeService sends through broadcastAction and
		// broadcastUpdate, so every service event reaches gattUpdateReceiver.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.weight.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.weight.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.weight.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * No timeout is posted here, so a scan started from this screen runs until scanLeDevice(false)
	 * is called by toggleConnection or onDestroy.
	 */
	final void scanLeDevice(final boolean enable) {
		if (bluetoothAdapter != null) {
			if (enable)
				bluetoothAdapter.startLeScan(leScanCallback);
			else if (bluetoothAdapter != null) {
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
		}
	}

	private void initViews() {
		backToSettingsButton = (Button) findViewById(R.id.weight_os43_backstoset);
		backToSettingsButton.setOnClickListener(this);// 返回
		helpButton = (Button) findViewById(R.id.weight_os43_helpinfo);
		helpButton.setOnClickListener(this);

		forgetButton = (Button) findViewById(R.id.weight_os43_forget);// 忘记
		forgetButton.setOnClickListener(this);

		connectSwitch = (Switch) findViewById(R.id.weight_os43_switchbtnconnect);// 总开关
		connectSwitch.setOnCheckedChangeListener(this);
		connectLayout = (LinearLayout) findViewById(R.id.weight_connect_lin);

		deviceInfoLayout = (RelativeLayout) findViewById(R.id.weight_os43_deviceinfo);
		deviceNameView = (TextView) findViewById(R.id.weight_os43_devicename);// 设备名称
		pairStatusView = (TextView) findViewById(R.id.weight_os43_pairs_tatus);

		connectStatusView = (TextView) findViewById(R.id.weight_os43_statusValue);// 连接状态
	}

	private void initBluetooth() {

		// Same file and keys as updateUi, forgetDevice and toggleConnection; an empty address
		// string means no device is remembered.
		preferences = getSharedPreferences("mywaydate", MODE_MULTI_PROCESS);
		// cache our last-connected device's adress and name
		if (!preferences.getString("com.evveza.myway.os43.weight.adress",
				"").equals("")) {
			deviceAddress = preferences.getString(
					"com.evveza.myway.os43.weight.adress", "");
			deviceName = preferences.getString(
					"com.evveza.myway.os43.weight.name", "");
		}
		// With no saved device the scan screen is opened once, by onResume's switch
		// (toggleConnection).

		// Use this check to determine whether BLE is supported on the device.
		// Then you can selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
		}

		// Initializes a Bluetooth adapter through BluetoothManager.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Registered only when an adapter exists, and onDestroy unregisters under the same
			// check, so registration and unregistration stay paired.
			registerReceiver(gattUpdateReceiver, makeGattUpdateIntentFilter());
		}
	}

	// connect to ble deivce backed by bleService
	final void bindBleService() {
		Intent gattServiceIntent = new Intent(this,
				WeightBluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service when needed; the service instance arrives later
		// through serviceConnection.
		bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * When connected, the device is shown as connected. When not connected, the result depends on
	 * the saved address: with none, the panel is hidden and the switch is turned off. With an
	 * address and the switch on, the panel shows connecting and a scan starts. With an address and
	 * the switch off, it shows disconnected.
	 */
	final void updateUi() {
		if (connected) {
			deviceInfoLayout.setVisibility(View.VISIBLE);
			forgetButton.setVisibility(View.VISIBLE);
			deviceNameView.setText("Name:" + deviceName + "  "
					+ (shortAddress(deviceAddress)));
			pairStatusView.setText(R.string.paired);
			connectStatusView.setText(R.string.connected);
			connectLayout.setBackgroundResource(R.drawable.wg_connbackground_on);
		} else {
			connectLayout.setBackgroundResource(R.drawable.wg_connbackground_off);
			if (preferences.getString(
					"com.evveza.myway.os43.weight.adress", "").equals("")) {
				deviceInfoLayout.setVisibility(View.INVISIBLE);
				forgetButton.setVisibility(View.INVISIBLE);
				// Unchecking a checked switch here also runs toggleConnection(false).
				connectSwitch.setChecked(false);
			} else if (connectSwitch.isChecked()) {
				deviceInfoLayout.setVisibility(View.VISIBLE); 
				forgetButton.setVisibility(View.VISIBLE);
				deviceNameView.setText("Name:" + deviceName + "  "
						+ (shortAddress(deviceAddress)));
				pairStatusView.setText(R.string.paired);
				connectStatusView.setText(R.string.connecting);
				Log.i(TAG, "switch is true,has address,reConnect ");
				// Reconnection starts with a scan that has no time limit.
				scanLeDevice(true);
			} else {
				deviceInfoLayout.setVisibility(View.VISIBLE);
				forgetButton.setVisibility(View.VISIBLE);
				deviceNameView.setText("Name:" + deviceName + "  "
						+ (shortAddress(deviceAddress)));
				pairStatusView.setText(R.string.paired);
				connectStatusView.setText(R.string.disconnected);
			}
		}
	}

	private void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
		// Going to settings also closes this screen when no device is remembered; with a saved
		// device the screen stays open underneath.
		if (preferences.getString(
				"com.evveza.myway.os43.weight.adress", "")
				.equals("")) {
			finish();
		}
	}



	final void forgetDevice() {
		// Disconnects while the link is still up, before the saved device is cleared.
		if (connected)
			bleService.disconnect();
		// Name and address are cleared in two separate commits; the empty address is what the
		// other methods check.
		preferences
				.edit()
				.putString("com.evveza.myway.os43.weight.name", "")
				.commit();
		preferences.edit()
				.putString("com.evveza.myway.os43.weight.adress", "")
				.commit();

		deviceInfoLayout.setVisibility(View.INVISIBLE);
		forgetButton.setVisibility(View.INVISIBLE);
		// If the switch was on, this runs toggleConnection(false), which clears the service's last
		// address and stops scanning.
		connectSwitch.setChecked(false);
	}

	private void showForgetDialog() {
		// Only the positive button acts; DialogClickListener receives this activity.
		new AlertDialog.Builder(this)
				.setTitle(R.string.connect_forgetdevice)
				.setMessage(
						getString(R.string.connect_forgetdevice_message))
				.setPositiveButton(R.string.yes,
						new DialogClickListener(this))
				.setNegativeButton(R.string.no, null).show();
	}

	public void toggleConnection(boolean on) {
		if (on) {
			// No saved address: the user picks a device on the scan screen, and the choice comes
			// back through AppUtil in onResume.
			if (preferences.getString(
					"com.evveza.myway.os43.weight.adress", "")
					.equalsIgnoreCase("")) {
				// scan to connect
				startActivity(new Intent(this,
						Weight_DeviceScanActivity.class));
			} else {
				if (!connected) {
					// reconnect
					Log.i(TAG, "有地址，switch==checked,自动连接到这---------");
					// With a saved address but no link, a scan begins the reconnect.
					scanLeDevice(true);
				}
			}

		} else {
			if (connected) {
				bleService.disconnect();
				Log.i(TAG, "disconnect in switch(off) ");
			}
			// Clearing the service's static address makes its next connect build a new GATT link
			// instead of reusing the old handle.
			WeightBluetoothLeService.bluetoothDeviceAddress = "";
			scanLeDevice(false); // stop
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through openSettings, which also finishes this screen when no device is saved.
		openSettings();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean newVal) {
		// Also runs for setChecked calls made in code that change the state, from onResume,
		// updateUi and forgetDevice.
		toggleConnection(newVal);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.weight_os43_backstoset:
			openSettings();
			break;
		case R.id.weight_os43_helpinfo:
			startActivity(new Intent(Weight_connect_Activity.this,
					HRHelpActivity.class));
			break;
		
		case R.id.weight_os43_forget:
			showForgetDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate()");
		setContentView(R.layout.weight_connect_activity);
		ActivityRegistry.getInstance().addActivity(this);
		initViews();
		// Must come before updateUi, which reads preferences.
		initBluetooth();
		updateUi();
		// The flag is cleared before WGTabContentActivity starts, so that screen opens only on the
		// first start.
		if (AppUtil.scaleConnectFirstStart) {
			AppUtil.scaleConnectFirstStart = false;
			startActivity(new Intent(Weight_connect_Activity.this,
					WGTabContentActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy()");
		// Stops any reconnect scan started by updateUi or toggleConnection, since that scan has no
		// timeout.
		scanLeDevice(false);
		if (bluetoothAdapter != null)
			unregisterReceiver(gattUpdateReceiver);
		if (bleService != null) {
			try {
				bleService = null;
				unbindService(serviceConnection);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");
	}

	//处理从deviceactivity界面返回的状态值
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// Checking the switch runs toggleConnection(true) only if it was off; with no saved
		// address that opens the scan screen.
		connectSwitch.setChecked(true);
		// scaleSelected is set by the scan screen on a selection and is consumed here once.
		if (AppUtil.scaleSelected && !connected) {
			AppUtil.scaleSelected = false;
			deviceName = AppUtil.scaleName;
			deviceAddress = AppUtil.scaleAddress;
			Log.i(TAG, "get device name:" + deviceName + "  address:"
					+ deviceAddress);
			// Name and address are set before binding, so they are in place when the service
			// connection callback runs.
			bindBleService();
		} else {
			// scaleAddress "1" means the scan screen closed without a selection. The switch goes
			// back off and the marker is cleared, so this happens once.
			if (AppUtil.scaleAddress.equalsIgnoreCase("1") && !connected) {
				connectSwitch.setChecked(false);
				AppUtil.scaleAddress="";
			}
		}

	}

}
