/*
 * Manages one saved cycling sensor: the user connects or forgets it, sets a wheel circumference,
 * and sees pairing status. The chosen name and address live in shared preferences. After a device
 * is picked on the scan screen, they arrive through static AppUtil fields read in onResume, which
 * then binds CSC_BluetoothLeService. The connect switch drives setConnectEnabled, which scans for
 * the saved device, opens CSC_DeviceScanActivity when none is saved, or disconnects and stops
 * scanning. onCreate must run initViews before loadSettings and updateUi, because both use the
 * views and preferences it sets up. Wheel circumference is validated, stored and broadcast for the
 * service.
 */
package com.evveza.myway.os43.csc;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dialog.DialogHelper;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.myway.bm.BM_MainActivity;
import com.spark.myway.hr.HRHelpActivity;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CSC_connect_Activity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	static final String logTag = CSC_connect_Activity.class.getSimpleName();
	/**
	 * Loaded in loadSettings from the int preference profileuserweight, default 60; as a static it
	 * keeps the last value loaded by any instance.
	 */
	public static double userWeight = 60.0;
	private Button backToSetButton;
	private Button helpButton;
	private Button forgetButton;
	private Button saveButton;
	Switch connectSwitch;
	TextView speedView;
	TextView cadenceView;
	private EditText circumferenceEdit;
	private TextView deviceNameView;
	private TextView pairStatusView;
	private TextView statusValueView;
	private RelativeLayout deviceInfoLayout;
	private LinearLayout connectLayout;
	SharedPreferences prefs = null;
	/**
	 * Set from preferences in loadSettings when an address is saved, or from AppUtil in onResume
	 * after a scan pick; updateUi shows both.
	 */
	String deviceName;
	String deviceAddress;
	/**
	 * The shown code only ever sets this to null, in onDestroy; disconnect is called on it only
	 * while isConnected is true.
	 */
	CSC_BluetoothLeService bleService;
	/**
	 * Holds the last characteristic whose UUID equals CSC_BluetoothLeService.cscMeasurementUuid,
	 * as found by showServices.
	 */
	BluetoothGattCharacteristic cscCharacteristic;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Chooses between the connected and disconnected layouts in updateUi and guards each
	 * disconnect and reconnect scan in this class.
	 */
	boolean isConnected = false;

	/**
	 * Registered in loadSettings with the filter from buildIntentFilter, and only when a Bluetooth
	 * adapter exists.
	 */
	private final BroadcastReceiver receiver = new GattEventReceiver(this);
	final ServiceConnection serviceConnection = new CscServiceConnection(this);

	/**
	 * The same instance goes to startLeScan and stopLeScan, which is what lets stopLeScan cancel
	 * the scan started here.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback = new CscScanCallback(this);

	// Last two octets of the MAC address, e.g. "AA:BB:CC:DD:EE:FF" -> "EEFF"
	private String formatAddress(String adress) {
		// An empty address, as when no device is saved, gives an empty suffix instead of being
		// split.
		if(adress.equals("")) {
			return "";
		}
		else {
			// Parts 4 and 5 are read directly, so a non-empty address must have at least six
			// colon-separated parts.
			String[] arrString = adress.split(":");
			return arrString[4] + arrString[5];
		}
	}

	/**
	 * Besides broadcasting the state, keeps the latest value in AppUtil.cscConnectState.
	 */
	void broadcastConnState(int state) {
		Intent intent = new Intent();
		intent.setAction("com.evveza.myway.csc.csc_connstate");
		intent.putExtra("connstate", state);
		// Stored before sending, so the static value already matches the extra when any receiver
		// runs.
		AppUtil.cscConnectState = state;
		sendBroadcast(intent);
	}

	/**
	 * Static forwarder so code holding an activity reference can trigger broadcastConnState.
	 */
	static void access$200(CSC_connect_Activity activity, int state) {
		activity.broadcastConnState(state);
	}

	/**
	 * Static forwarder for showServices; the raw List is passed to the typed parameter unchecked.
	 */
	static void access$400(CSC_connect_Activity activity, List services) {
		activity.showServices(services);
	}

	/**
	 * Walks each discovered service and its characteristics, pairing every UUID with a readable
	 * name or a fallback string, and remembers the CSC measurement characteristic when one is
	 * present.
	 */
	void showServices(List<BluetoothGattService> services) {
		// A null list, for example before discovery, leaves cscCharacteristic unchanged.
		if (services == null) {
			return;
		}

		String unknownServiceString = getResources().getString(R.string.unknown_service);
		String unknownCharaString = getResources().getString(R.string.unknown_characteristic);
		ArrayList<HashMap<String, String>> serviceArrayList = new ArrayList<>();
		ArrayList<ArrayList<HashMap<String, String>>> allCharacteristicArrayList = new ArrayList<>();

		for (BluetoothGattService service : services) {
			HashMap<String, String> inscribeHashMap = new HashMap<>();

			String servicesUuidString = service.getUuid().toString();
			// A UUID with no known name gets the unknown_service resource string instead.
			inscribeHashMap.put("LIST_NAME", GattAttributes.lookupName(servicesUuidString, unknownServiceString));
			inscribeHashMap.put("LIST_UUID", servicesUuidString);
			serviceArrayList.add(inscribeHashMap);

			ArrayList<HashMap<String,String>> characteristicArrayList = new ArrayList<>();
			List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<>();
			for (BluetoothGattCharacteristic characteristic : characteristics) {
				// UUID objects are compared with equals; if several services carry the measurement
				// UUID, the last one iterated wins.
				if (characteristic.getUuid().equals(CSC_BluetoothLeService.cscMeasurementUuid)) {
					cscCharacteristic = characteristic;
					Log.i(logTag, "add:---" + cscCharacteristic.getUuid().toString());
				}

				charas.add(characteristic);
				HashMap<String, String> inscribeHashMapa = new HashMap<>();

				String uuidString1 = characteristic.getUuid().toString();
				inscribeHashMapa.put("LIST_NAME", GattAttributes.lookupName(uuidString1, unknownCharaString));
				inscribeHashMapa.put("LIST_UUID", uuidString1);
				characteristicArrayList.add(inscribeHashMapa);
			}
			// Index i of this list holds the characteristics of the service at index i of
			// serviceArrayList.
			allCharacteristicArrayList.add(characteristicArrayList);
		}
	}

	/**
	 * Apart from RSSI, these are the exact action strings that GattCallback broadcasts through the
	 * service, so renaming one side means renaming the other.
	 */
	private static IntentFilter buildIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("RSSI");
		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.CSC.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * With no adapter this does nothing, so calls from onDestroy after a failed setup are no-ops.
	 */
	final void scanLeDevices(boolean enable) {
		if(bluetoothAdapter != null) {
			if (enable) {
				bluetoothAdapter.startLeScan(scanCallback);
			} else if (bluetoothAdapter != null) {
				bluetoothAdapter.stopLeScan(scanCallback);
			}
		}
	}

	/**
	 * Looks up every view and attaches this activity as click and switch listener; it must run
	 * before any updateUi or setChecked call, since those use these fields.
	 */
	private void initViews() {
		backToSetButton = (Button)findViewById(R.id.csc_connection_os43_backstoset);
		backToSetButton.setOnClickListener(this);
		helpButton = (Button)findViewById(R.id.csc_connection_os43_helpinfo);
		helpButton.setOnClickListener(this);
		forgetButton = (Button)findViewById(R.id.csc_connection_os43_forget);
		forgetButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.csc_connection_os43_save);
		saveButton.setOnClickListener(this);
		connectSwitch = (Switch) findViewById(R.id.csc_connection_os43_switchbtnconnect);
		connectSwitch.setOnCheckedChangeListener(this);
		connectLayout = (LinearLayout) findViewById(R.id.csc_connect_lin);
		deviceInfoLayout = (RelativeLayout) findViewById(R.id.csc_os43_deviceinfo);
		deviceNameView = (TextView) findViewById(R.id.csc_os43_devicename);
		pairStatusView = (TextView) findViewById(R.id.csc_os43_pairs_tatus);
		statusValueView = (TextView) findViewById(R.id.csc_os43_statusValue);
		circumferenceEdit = (EditText) findViewById(R.id.csc_connection_cir_ed);
		speedView = (TextView) findViewById(R.id.csc_connection_kph_tv);
		cadenceView = (TextView) findViewById(R.id.csc_connection_rpm_tv);
	}

	private void loadSettings() {
		this.prefs = this.getSharedPreferences("mywaydate", 4);
		// getInt returns an int that is widened into the double field, so the preference must be
		// stored as an int.
		userWeight = this.prefs.getInt("profileuserweight", 60);
		// With no saved address the scan screen is opened once, by onResume's switch
		// (setConnectEnabled).
		if(!prefs.getString("com.evveza.myway.os43.csc.adress", "").equals("")) {
			// The fields are overwritten only when an address is saved; otherwise they keep their
			// current values.
			deviceAddress = prefs.getString("com.evveza.myway.os43.csc.adress", "");
			deviceName = prefs.getString("com.evveza.myway.os43.csc.name", "");
		}

		// finish() does not return early, so the adapter lookup below still runs on devices
		// without BLE.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Registration happens only here, and onDestroy unregisters under the same non-null
			// adapter check, which keeps the two paired.
			registerReceiver(receiver, buildIntentFilter());
		}
	}

	/**
	 * BIND_AUTO_CREATE starts the service if needed, and the binding result is delivered to
	 * serviceConnection.
	 */
	final void bindBleService() {
		Intent gattServiceIntent = new Intent(this, CSC_BluetoothLeService.class);
		bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * When connected, shows the name, the last two address octets and Connected. When
	 * disconnected, the saved address and the switch decide: with none saved the device info is
	 * hidden, with one saved and the switch off it shows Disconnected, and with the switch on it
	 * shows Connecting and restarts scanning.
	 */
	final void updateUi() {
		if(isConnected) {
			deviceInfoLayout.setVisibility(RelativeLayout.VISIBLE);
			forgetButton.setVisibility(Button.VISIBLE);
			deviceNameView.setText("Name:" + deviceName + "  " + formatAddress(deviceAddress));
			pairStatusView.setText(R.string.paired);
			statusValueView.setText(R.string.connected);
			connectLayout.setBackgroundResource(R.drawable.bm_connection_bg_on);
		} else {
			connectLayout.setBackgroundResource(R.drawable.bm_connection_bg_off);

			if(prefs.getString("com.evveza.myway.os43.csc.adress", "").equals("")) {
				deviceInfoLayout.setVisibility(RelativeLayout.INVISIBLE);
				forgetButton.setVisibility(Button.INVISIBLE);
				// setChecked notifies onCheckedChanged only when the state actually changes, so
				// this may call setConnectEnabled(false).
				connectSwitch.setChecked(false);
			} else if(!connectSwitch.isChecked()) {
				deviceInfoLayout.setVisibility(RelativeLayout.VISIBLE);
				forgetButton.setVisibility(Button.VISIBLE);
				deviceNameView.setText("Name:" + deviceName + "  " + formatAddress(deviceAddress));
				pairStatusView.setText(R.string.paired);
				statusValueView.setText(R.string.disconnected);
			} else {
				deviceInfoLayout.setVisibility(RelativeLayout.VISIBLE);
				forgetButton.setVisibility(Button.VISIBLE);
				deviceNameView.setText("Name:" + deviceName + "  " + formatAddress(deviceAddress));
				pairStatusView.setText(R.string.paired);
				statusValueView.setText(R.string.connecting);
				Log.i(logTag, "switch is true,has address,reConnect ");
				scanLeDevices(true);
			}
		}
	}

	/**
	 * The activity stays in the back stack when a device is saved and finishes when none is.
	 */
	private void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
		if(prefs.getString("com.evveza.myway.os43.csc.adress", "").equals("")) {
			finish();
		}
	}

	/**
	 * Forgets the saved device: disconnects if connected, blanks both preference keys with commit
	 * so they are written before returning, then hides the device info.
	 */
	final void clearDevice() {
		if (isConnected) {
			bleService.disconnect();
		}
		prefs.edit().putString("com.evveza.myway.os43.csc.name", "").commit();
		prefs.edit().putString("com.evveza.myway.os43.csc.adress", "").commit();
		deviceInfoLayout.setVisibility(RelativeLayout.INVISIBLE);
		forgetButton.setVisibility(Button.INVISIBLE);
		// If the switch was on, this fires onCheckedChanged and so setConnectEnabled(false), which
		// stops scanning and clears the service's static address.
		connectSwitch.setChecked(false);
	}

	private void showForgetDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Yes is handled by a ReconnectClickListener bound to this activity; No only closes the
		// dialog.
		dialog.setTitle(R.string.connect_forgetdevice)
				.setMessage(this.getString(R.string.connect_forgetdevice_message))
				.setPositiveButton(R.string.yes, new ReconnectClickListener(this))
				.setNegativeButton(R.string.no, null)
				.show();
	}

	/**
	 * On: scan for the saved device unless already connected, or open the scan screen when no
	 * address is saved. Off: disconnect if connected, clear the service's static deviceAddress and
	 * stop scanning.
	 */
	public void setConnectEnabled(boolean enabled) {
		if(enabled) {
			if (!prefs.getString("com.evveza.myway.os43.csc.adress", "").equalsIgnoreCase("")) {
				if (!this.isConnected) {
					Log.i(logTag, "有地址，switch==checked,自动连接到这---------");
					scanLeDevices(true);
				}
			} else {
				// This is the path that onResume's setChecked(true) reaches when no device is
				// saved.
				startActivity(new Intent(this, CSC_DeviceScanActivity.class));
			}
		} else {
			if (this.isConnected) {
				this.bleService.disconnect();
				Log.i(logTag, "disconnect in switch(off) ");
			}

			// Cleared whether or not a connection existed.
			CSC_BluetoothLeService.deviceAddress = "";
			scanLeDevices(false);
		}
	}

	@Override
	public void onBackPressed() {
		openSettings();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setConnectEnabled(isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.csc_connection_os43_backstoset:
				openSettings();
				break;
			case R.id.csc_connection_os43_helpinfo:
				startActivity(new Intent(this, HRHelpActivity.class));
				break;
			case R.id.csc_connection_os43_forget:
				showForgetDialog();
				break;
			case R.id.csc_connection_os43_save:
				// Empty input is ignored. Text that is not a whole number is treated as out of
				// range.
				String perimeter = circumferenceEdit.getText().toString();
				if(!perimeter.isEmpty()) {
					int permiterValue;
					try {
						permiterValue = Integer.valueOf(perimeter);
					} catch (NumberFormatException e) {
						permiterValue = -1;
					}
					// The accepted range is 200 to 3999 inclusive. 2100 passes; 150, 4000 and
					// unparsable text (-1) fail, and the field reverts to the saved value, default
					// 2000.
					if(permiterValue < 200 || permiterValue >= 4000) {
						DialogHelper.showMessageDialog(this, "",
								this.getResources().getString(R.string.profile_error_dialog_inputerror), false);
						circumferenceEdit.setText(String.valueOf(prefs.getInt("wheel_perimeter_value", 2000)));
					}
					else {
						// Broadcast first with the action that ServiceBroadcastReceiver reads into
						// wheelPerimeter, then persisted so onResume can rebroadcast it later.
						Intent permiterIntent = new Intent("com.example.bluetooth.le.get_wheel_perimeter");
						permiterIntent.putExtra("com.example.bluetooth.le.get_wheel_perimeter", permiterValue);
						this.sendBroadcast(permiterIntent);
						prefs.edit().putInt("wheel_perimeter_value", permiterValue).commit();
						Toast.makeText(this, this.getResources().getString(R.string.bm_connect_save_perimeter), Toast.LENGTH_SHORT).show();
					}
				}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(logTag, "onCreate()");
		setContentView(R.layout.csc_connect_activity);
		ActivityRegistry.getInstance().addActivity(this);
		initViews();
		// Must follow initViews and come before updateUi, which reads the prefs set here.
		loadSettings();
		updateUi();
		// The static flag is cleared after launching BM_MainActivity, so later creations skip the
		// launch while it stays false.
		if(AppUtil.cscConnectFirstStart) {
			startActivity(new Intent(this, BM_MainActivity.class));
			AppUtil.cscConnectFirstStart = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(logTag, "onDestroy()");
		// Stops scanning first, so the scan callback tied to this activity gets no more results.
		this.scanLeDevices(false);
		if (this.bluetoothAdapter != null) {
			this.unregisterReceiver(this.receiver);
		}
		if (this.bleService != null) {
			try {
				// The field is nulled before unbinding; unbindService throws when the connection
				// is not bound, and that is caught and logged.
				this.bleService = null;
				this.unbindService(this.serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(logTag, "onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(logTag, "onResume()");
		// Forcing the switch on triggers setConnectEnabled(true) if it was off, which scans for a
		// saved device or opens the scan screen.
		connectSwitch.setChecked(true);
		// When AppUtil.cscSelected is set, AppUtil.cscName and AppUtil.cscAddress supply the
		// device name and address. The flag is cleared so this binds only once.
		if(AppUtil.cscSelected && !isConnected) {
			AppUtil.cscSelected = false;
			this.deviceName = AppUtil.cscName;
			this.deviceAddress = AppUtil.cscAddress;
			Log.i(logTag, "get device name:" + deviceName + "  address:" + deviceAddress);
			bindBleService();
		}
		else if(AppUtil.cscAddress.equalsIgnoreCase("1") && !isConnected) {
			connectSwitch.setChecked(false);
			AppUtil.cscAddress = "";
		}
		// Shows the saved circumference (default 2000) and rebroadcasts it, so the service's
		// wheelPerimeter matches the preferences each time this screen resumes.
		circumferenceEdit.setText(String.valueOf(prefs.getInt("wheel_perimeter_value", 2000)));
		Intent permiterIntent = new Intent("com.example.bluetooth.le.get_wheel_perimeter");
		permiterIntent.putExtra("com.example.bluetooth.le.get_wheel_perimeter", prefs.getInt("wheel_perimeter_value", 2000));
		this.sendBroadcast(permiterIntent);
	}
}
