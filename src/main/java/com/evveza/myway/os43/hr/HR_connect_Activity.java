/*
 * Lets the user pick, connect, reconnect and forget one BLE heart rate strap, keeping the chosen
 * name and address in the "mywaydate" preferences. Turning the switch on with no saved address
 * opens Hr_DeviceScanActivity. When that list returns, onResume reads the choice from AppUtil and
 * binds HrBluetoothLeService. With a saved address, an LE scan runs instead, and results from the
 * service arrive through gattReceiver. The connected flag and the saved address together decide
 * what refreshUi shows. Connection state and heart rate values are rebroadcast to other screens.
 */
package com.evveza.myway.os43.hr;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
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

import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.myway.hr.HRHelpActivity;
import com.spark.myway.hr.HR_MainActivity;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HR_connect_Activity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	final static String TAG = HR_connect_Activity.class.getSimpleName();
	Button backButton, helpButton, forgetButton;
	Switch connectSwitch;
	private TextView deviceNameView, pairStatusView, statusView;
	private RelativeLayout deviceInfoLayout;
	private LinearLayout connectLayout;
	/**
	 * Name and address of the saved or just-chosen strap. Both stay null until they are loaded
	 * from preferences or taken from AppUtil after a pick in the scan list.
	 */
	String deviceName, deviceAddress;
	SharedPreferences prefs = null;

	HrBluetoothLeService bleService;
	BluetoothGattCharacteristic heartRateCharacteristic;
	/**
	 * Read by handleSwitch, forgetDevice and refreshUi to choose between disconnecting, scanning
	 * and which status text to show.
	 */
	boolean connected = false;

	/**
	 * Joins the fifth and sixth colon-separated parts, which for a six-part Bluetooth address
	 * gives its last four hex digits. An empty string is returned unchanged.
	 */
	private String abbreviateAddress(String s) {
		if (s.equals("")) {
			return "";
		} else {
			String[] array;
			array = s.split(":");
			return array[4] + array[5];
		}
	}

	/**
	 * Listeners read the state from the "connstate" extra. The same value is also stored in
	 * AppUtil.hrConnectState.
	 */
	void broadcastConnState(int state) {
		Intent intent = new Intent();
		intent.setAction(INTENT_HR_CONNSTATE);
		intent.putExtra("connstate", state);
		AppUtil.hrConnectState = state;
		this.sendBroadcast(intent);
	}

	/**
	 * Walks every service and every characteristic it is given. The field it sets is
	 * heartRateCharacteristic, taken from the characteristic whose UUID equals the heart rate
	 * measurement UUID; if several services carry one, the last match wins. Null input returns at
	 * once and leaves the field unchanged.
	 */
	void populateServices(List gattServices) {

		if (gattServices == null)
			return;

		String uuid = null;
		String unknownServiceString = getResources().getString(
				R.string.unknown_service);
		String unknownCharaString = getResources().getString(
				R.string.unknown_characteristic);
		ArrayList gattServiceData = new ArrayList();
		ArrayList gattCharacteristicData = new ArrayList();

		// Loops through available GATT Services.
		for (Iterator iterator = gattServices.iterator(); iterator.hasNext();) {
			BluetoothGattService gattService = (BluetoothGattService) iterator
					.next();
			HashMap currentServiceData = new HashMap();
			uuid = gattService.getUuid().toString();
			// Known UUIDs get a readable name from GattUuids; any other UUID falls back to the
			// localized unknown-service text.
			currentServiceData.put(LIST_NAME,
					GattUuids.lookupUuidName(uuid, unknownServiceString));
			currentServiceData.put(LIST_UUID, uuid);
			gattServiceData.add(currentServiceData);

			ArrayList gattCharacteristicGroupData = new ArrayList();
			List gattCharacteristics = gattService.getCharacteristics();
			ArrayList charas = new ArrayList();

			// Loops through available Characteristics.
			for (Iterator iterator1 = gattCharacteristics.iterator(); iterator1
					.hasNext();) {
				BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) iterator1
						.next();

				if (gattCharacteristic.getUuid().equals(HrBluetoothLeService.heartRateMeasurementUuid))
					heartRateCharacteristic = gattCharacteristic;

				charas.add(gattCharacteristic);
				HashMap currentCharaData = new HashMap();
				uuid = gattCharacteristic.getUuid().toString();
				currentCharaData.put(LIST_NAME,
						GattUuids.lookupUuidName(uuid, unknownCharaString));
				currentCharaData.put(LIST_UUID, uuid);
				gattCharacteristicGroupData.add(currentCharaData);
			}

			gattCharacteristicData.add(gattCharacteristicGroupData);
		}
	}

	/**
	 * Sends the latest rate as an int in the "curHR" extra under INTENT_HR_DATE.
	 */
	void broadcastHeartRate(int rate) {
		Intent intent = new Intent();
		intent.setAction(INTENT_HR_DATE);
		intent.putExtra("curHR", rate);
		this.sendBroadcast(intent);
	}

	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Binds the service when the saved device shows up in the scan (DeviceMatchRunnable).
	 */
	private BluetoothAdapter.LeScanCallback scanCallback = new ConnectLeScanCallback(this);

	/**
	 * Does nothing while bluetoothAdapter is null, so calls from refreshUi, handleSwitch or
	 * onDestroy on a device without an adapter have no effect.
	 */
	private void scanLeDevice(final boolean enable) {
		if (bluetoothAdapter != null) {
			if (enable) {
				bluetoothAdapter.startLeScan(scanCallback);
			} else {
				if (bluetoothAdapter != null) {
					bluetoothAdapter.stopLeScan(scanCallback);
				}
			}
		}
	}

	/**
	 * Collects the service's connection, disconnection, services-discovered, data and RSSI actions
	 * that gattReceiver handles.
	 */
	private static IntentFilter createIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_UPDATERSSI);
		intentFilter.addAction(INTENT_GATT_CONNECTED);
		intentFilter.addAction(INTENT_GATT_DISCONNECTED);
		intentFilter.addAction(INTENT_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(INTENT_DATA_AVAILABLE);
		return intentFilter;
	}

	private final BroadcastReceiver gattReceiver = new ConnectStateReceiver(this);

	final ServiceConnection serviceConnection = new HrServiceConnection(this);

	/**
	 * Disconnects if linked, then blanks the saved name and address. A blank address is the "no
	 * device" marker that every preference check in this class tests for. If the switch was on,
	 * unchecking it runs handleSwitch(false), which also clears the service's reuse address and
	 * stops scanning.
	 */
	final void forgetDevice() {
		if (connected)
			bleService.disconnect();

		prefs.edit().putString("com.evveza.myway.os43.hr.name", "").commit();
		prefs.edit().putString("com.evveza.myway.os43.hr.adress", "").commit();
		deviceInfoLayout.setVisibility(View.INVISIBLE);
		forgetButton.setVisibility(View.INVISIBLE);
		connectSwitch.setChecked(false);

		return;

	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.hr_os43_backstoset);
		backButton.setOnClickListener(this);
		helpButton = (Button) findViewById(R.id.hr_os43_helpinfo);
		helpButton.setOnClickListener(this);
		forgetButton = (Button) findViewById(R.id.hr_os43_forget);
		forgetButton.setOnClickListener(this);
		connectSwitch = (Switch) findViewById(R.id.hr_os43_switchbtnconnect);
		connectSwitch.setOnCheckedChangeListener(this);
		connectLayout = (LinearLayout) findViewById(R.id.hr_connect_lin);

		deviceInfoLayout = (RelativeLayout) findViewById(R.id.hr_os43_deviceinfo);
		deviceNameView = (TextView) findViewById(R.id.hr_os43_devicename);
		pairStatusView = (TextView) findViewById(R.id.hr_os43_pairs_tatus);
		statusView = (TextView) findViewById(R.id.hr_os43_statusValue);
	}

	private void initBluetooth() {

		prefs = getSharedPreferences("mywaydate", MODE_MULTI_PROCESS);
		// An empty saved address leaves deviceName and deviceAddress untouched.
		if (!prefs.getString("com.evveza.myway.os43.hr.adress", "").equals("")) {
			deviceAddress = prefs.getString("com.evveza.myway.os43.hr.adress", "");
			deviceName = prefs.getString("com.evveza.myway.os43.hr.name", "");
		}
		// With no saved device the scan list is opened once, by onResume's switch (handleSwitch).
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			// finish() only schedules the close, so the adapter lookup below still runs in the
			// same call.
			finish();
		}
		
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, 0)
					.show();
			finish();
		} else {
			// The receiver is registered only when an adapter exists, and onDestroy tests the same
			// condition before unregistering.
			registerReceiver(gattReceiver, createIntentFilter());
		}
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. Its onBind loads the zone thresholds and
	 * starts the recorder thread. The binding lasts until onDestroy unbinds it.
	 */
	final void bindBleService() {
		Intent i = new Intent(this, HrBluetoothLeService.class);
		bindService(i, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * When not connected there are three cases. With no saved device, the info is hidden and the
	 * switch is forced off. With a saved device and the switch on, it shows "connecting" and
	 * restarts the scan. With the switch off, it shows the saved device as disconnected.
	 */
	final void refreshUi() {
		if (connected) {

			deviceInfoLayout.setVisibility(View.VISIBLE);
			forgetButton.setVisibility(View.VISIBLE);
			deviceNameView.setText("Name:" + deviceName + "  "
					+ abbreviateAddress(deviceAddress));
			pairStatusView.setText(R.string.paired);
			statusView.setText(R.string.connected);

	
			connectLayout.setBackgroundResource(R.drawable.hr_connection_background_on);
		} else {

			connectLayout.setBackgroundResource(R.drawable.hr_connection_background_off);
			if (prefs.getString("com.evveza.myway.os43.hr.adress", "").equals("")) {
				deviceInfoLayout.setVisibility(View.INVISIBLE);
				forgetButton.setVisibility(View.INVISIBLE);
				// Unchecking fires onCheckedChanged, so handleSwitch(false) also runs when the
				// switch was on.
				connectSwitch.setChecked(false);
			} else if (connectSwitch.isChecked()) {
				deviceInfoLayout.setVisibility(View.VISIBLE);
				forgetButton.setVisibility(View.VISIBLE);
				deviceNameView.setText("Name:" + deviceName + "  "
						+ abbreviateAddress(deviceAddress));
				pairStatusView.setText(R.string.paired);
				statusView.setText(R.string.connecting);
				Log.i(TAG, "switch is true,has address,reConnect ");
				scanLeDevice(true);
			} else {
				deviceInfoLayout.setVisibility(View.VISIBLE);
				forgetButton.setVisibility(View.VISIBLE);
				deviceNameView.setText("Name:" + deviceName + "  "
						+ abbreviateAddress(deviceAddress));
				pairStatusView.setText(R.string.paired);
				statusView.setText(R.string.disconnected);
			}
		}
	}

	/**
	 * Always opens settings, but closes this screen only when no device is saved. With a saved
	 * device, this screen stays in the back stack.
	 */
	private void openSettings() {
		Intent i = new Intent(HR_connect_Activity.this, SettingsActivity.class);
		startActivity(i);
		if (prefs.getString("com.evveza.myway.os43.hr.adress", "").equals("")) {
			finish();
		}
	}

	private void showForgetDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.connect_forgetdevice)
				.setMessage(
						getString(R.string.connect_forgetdevice_message))
				.setPositiveButton(R.string.yes,new ConnectDialogListener(this))
				.setNegativeButton(R.string.no, null).show();
	}

	/**
	 * Switch on: with no saved address it opens the device list; with a saved address it starts a
	 * scan unless already connected. Switch off: it disconnects if connected and stops scanning.
	 */
	public void handleSwitch(boolean b) {
		if (b) {
			if (prefs.getString("com.evveza.myway.os43.hr.adress", "")
					.equalsIgnoreCase("")) {
				Intent i = new Intent(HR_connect_Activity.this, Hr_DeviceScanActivity.class);
				startActivity(i);
			} else {
				if (!connected) {
					Log.i(TAG, "有地址，switch==checked,自动连接到这---------");
					scanLeDevice(true);
				}
			}
		} else {
			if (connected) {
				bleService.disconnect();
				Log.i(TAG, "disconnect in switch(off) ");
			}
			// Clearing the service's remembered address makes its next connect() build a new GATT
			// connection instead of reusing the old one.
			HrBluetoothLeService.lastDeviceAddress = "";
			scanLeDevice(false);
		}
	}

	@Override
	public void onBackPressed() {
		openSettings();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.handleSwitch(isChecked);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hr_os43_backstoset:
			openSettings();
			break;
		case R.id.hr_os43_helpinfo:
			Intent intent = new Intent(HR_connect_Activity.this,HRHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.hr_os43_forget:
			showForgetDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate()");
		setContentView(R.layout.hr_connect_activity);
		ActivityRegistry.getInstance().addActivity(this);
		// Views must exist before refreshUi runs. initBluetooth must run first too, because it
		// loads the prefs that refreshUi reads the saved address from.
		initViews();
		initBluetooth();
		refreshUi();

		// The static flag makes HR_MainActivity open only on the first creation in this process;
		// later creations skip it.
		if (AppUtil.hrConnectFirstStart){
			Intent i = new Intent(HR_connect_Activity.this, HR_MainActivity.class);
			startActivity(i);
			AppUtil.hrConnectFirstStart = false;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy()");
		// Stops scanning first, so no further scan results reach the callback while the screen is
		// going away.
		scanLeDevice(false);
		if (bluetoothAdapter != null)
			unregisterReceiver(gattReceiver);
		// A non-null bleService is taken as proof of a binding. Any exception from unbindService
		// is caught and printed.
		if (bleService != null)
			try {
				unbindService(serviceConnection);
				bleService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()" + AppUtil.isPairing + connected);
		// Checking the switch runs handleSwitch(true) when it was off, which opens the device list
		// if nothing is saved.
		connectSwitch.setChecked(true);
		// This is the return from a pick in Hr_DeviceScanActivity: take the chosen device and bind
		// the service. isPairing is cleared so a later resume does not bind again.
		if (AppUtil.isPairing && !connected) {
			AppUtil.isPairing = false;
			deviceName = AppUtil.deviceName;
			deviceAddress = AppUtil.deviceAddress;
			Log.i(TAG, "get device name:" + deviceName + "  address:"
					+ deviceAddress);
			bindBleService();
		} else if (AppUtil.deviceAddress.equalsIgnoreCase("1") && !connected) {
			connectSwitch.setChecked(false);
			AppUtil.deviceAddress = "";
		}
	}

	/**
	 * Actions this screen broadcasts: connection state with a "connstate" extra, and heart rate
	 * with a "curHR" extra.
	 */
	public static final String INTENT_HR_CONNSTATE = "com.evveza.myway.hr.hr_connstate";
	public static final String INTENT_HR_DATE = "com.evveza.myway.hr.heartrategetdate";
	public final static String INTENT_UPDATERSSI = "RSSI";
	/**
	 * Action names broadcast by the service and matched by createIntentFilter.
	 */
	public final static String INTENT_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String INTENT_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String INTENT_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String INTENT_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	/**
	 * Map keys for the name and UUID entries built in populateServices.
	 */
	public static final String LIST_NAME = "LIST_NAME";
	public static final String LIST_UUID = "LIST_UUID";
}
