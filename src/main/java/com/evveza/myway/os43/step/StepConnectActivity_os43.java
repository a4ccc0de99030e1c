/*
 * Runs the pedometer connection screen: it shows a saved or newly picked device, binds
 * StepBluetoothLeService to connect to it, and offers forget and clear-memory actions behind
 * yes/no dialogs. The saved device is kept in the mywaydate preferences under srdevicemac and
 * srdevicename. An empty srdevicemac means none, which hides the device panel and lets the back
 * actions finish the screen. connectState, only read here, picks what updateConnectionUi draws.
 * Six Handler/Runnable pairs schedule delayed work, and onDestroy cancels all of them. Helper
 * methods turn device records, lists of Integer values, into date, time and count strings.
 */
package com.evveza.myway.os43.step;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.TabContentActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.os43.calstep.GattUuidNames;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StepConnectActivity_os43 extends Activity implements
		View.OnClickListener {

	private Button backButton;
	private Button forgetButton;
	private Button clearMemoryButton;
	private TextView statusValue;
	private TextView deviceNameView;
	private TextView deviceMacView;

	ProgressBar progressBar;
	LinearLayout connectPoint;
	LinearLayout connectBackground;
	RelativeLayout deviceInfoLayout;
	Switch connectSwitch;

	/**
	 * Target device name and address: loadSavedDevice takes them from preferences, and onResume
	 * takes them from AppUtil when a pedometer was just picked.
	 */
	String deviceName;
	String deviceAddress;

	/**
	 * Only onDestroy checks this for null. forgetDevice, while connected or connecting, and
	 * refreshStepData call it directly, so they need the service bound first.
	 */
	StepBluetoothLeService bleService;

	private BluetoothAdapter bluetoothAdapter;
	static final String TAG = StepConnectActivity_os43.class.getSimpleName();

	/**
	 * Replaced in updateGattServices by one list of characteristics per service, in the order the
	 * services were given.
	 */
	private ArrayList gattServiceList = new ArrayList();
	// 21 = disconnected, 20 = connected, 11 = connecting
	int connectState = 21;
	/**
	 * Map keys for the name and UUID entries built in updateGattServices.
	 */
	private final String KEY_NAME = "NAME";
	private final String KEY_UUID = "UUID";

	/**
	 * Null until onCreate assigns it, so every method that reads the saved device must run after
	 * onCreate. Each read passes "" as the default.
	 */
	SharedPreferences prefs = null;

	static int stepCounter = 0;
	/**
	 * stepIndex and sleepIndex are set by parseStepIndexData from entries 1 and 2, and are logged
	 * by pollStepIndex and pollSleepIndex.
	 */
	int stepIndex = 0;
	int sleepIndex = 0;
	/**
	 * Sent with the sleep-finish broadcast and reset to false right after each send.
	 */
	boolean totalHasFinish = false;
	String userId;
	static int pendingFlag = 0;
	/**
	 * Set in updateGattServices. If no characteristic matches, it keeps its old value; if several
	 * match, the last one wins.
	 */
	BluetoothGattCharacteristic notifyCharacteristic;

	/**
	 * Pads values below 10 with one leading zero: 7 gives "07", 12 gives "12".
	 */
	public static String formatTwoDigits(int value) {
		return value < 10 ? "0" + value : "" + value;
	}

	/**
	 * Joins the last two colon-separated groups, so AA:BB:CC:DD:EE:FF gives EEFF. An empty string
	 * gives an empty string, and any other input needs at least six groups.
	 */
	private String extractMacTail(String mac) {
		if (mac.equals("")) {
			return "";
		} else {
			String[] macs = mac.split(":");
			return macs[4] + macs[5];
		}
	}

	/**
	 * Full class name of StepBluetoothLeService, in the form isServiceRunning compares against
	 * running service entries.
	 */
	final String serviceClassName = StepBluetoothLeService.class.getName();

	String defaultText = "---";

	/**
	 * Builds one list of characteristics per service, in the order given, and keeps the one
	 * matching notifyCharacteristicUuid as notifyCharacteristic. A null list returns at once and
	 * leaves the earlier state as it was.
	 */
	void updateGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		// Fallback names for UUIDs that GattUuidNames.lookupName does not know.
		String unknownServiceString = getResources().getString(
				R.string.unknown_service);
		String unknownCharaString = getResources().getString(
				R.string.unknown_characteristic);
		ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
		ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData = new ArrayList<ArrayList<HashMap<String, String>>>();

		// Replaced rather than appended, so each call drops the lists of any earlier discovery.
		gattServiceList = new ArrayList<>();

		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			String uuid = gattService.getUuid().toString();
			currentServiceData.put(KEY_NAME,
					GattUuidNames.lookupName(uuid, unknownServiceString));
			currentServiceData.put(KEY_UUID, uuid);
			gattServiceData.add(currentServiceData);

			ArrayList<HashMap<String, String>> gattCharacteristicGroupData = new ArrayList<HashMap<String, String>>();

			// characteristic array
			List<BluetoothGattCharacteristic> characteristics = gattService

			.getCharacteristics();

			// Filled per service and added to gattServiceList after its loop, so list index i
			// holds the characteristics of service i.
			ArrayList<BluetoothGattCharacteristic> characteristicsArray = new ArrayList<>();
			// loop group characteristics

			for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {

				if (gattCharacteristic.getUuid().equals(
						StepBluetoothLeService.notifyCharacteristicUuid)) {

					notifyCharacteristic = gattCharacteristic;
					Log.i(TAG,
							"UUID:" + notifyCharacteristic.getUuid().toString());

				}

				// each characteristic add to array
				characteristicsArray.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				// uuid is reused for the characteristic; the service's uuid was already stored
				// above.
				uuid = gattCharacteristic.getUuid().toString();
				currentCharaData.put(KEY_NAME,
						GattUuidNames.lookupName(uuid, unknownCharaString));
				currentCharaData.put(KEY_UUID, uuid);
				gattCharacteristicGroupData.add(currentCharaData);
			}
			// two dimension array
			gattServiceList.add(characteristicsArray);

			gattCharacteristicData.add(gattCharacteristicGroupData);
		}
	}

	/**
	 * Does nothing when state is false. When true, it broadcasts sleephasfinish with the current
	 * totalHasFinish and then clears it, so the next broadcast reports false unless the flag is
	 * set again.
	 */
	void sendSleepFinishBroadcast(boolean state) {
		if (state) {
			Intent i = new Intent();
			i.setAction("com.evveza.myway.sleephasfinish");
			i.putExtra("totalhasfinish", totalHasFinish);
			this.sendBroadcast(i);
			totalHasFinish = false;
		}
	}

	// Code to manage Service lifecycle.
	final ServiceConnection serviceConnection = new ActivityServiceConnection(
			this);

	/**
	 * Linear scan whose items must be ActivityManager.RunningServiceInfo. It returns true at the
	 * first entry whose service class name equals serviceClassName, and false for an empty list or
	 * no match.
	 */
	final boolean isServiceRunning(List serviceList,
			String serviceClassName) {
		boolean isRunning = false;

		for (int i = 0; i < serviceList.size(); i++) {

			if (serviceClassName.equals(((ActivityManager.RunningServiceInfo) serviceList
					.get(i)).service.getClassName()) == true) {

				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * Broadcasts the given value as the connstate extra, without checking it against the known
	 * state codes.
	 */
	void sendConnectStateBroadcast(int state) {
		final Intent intent = new Intent();
		intent.setAction("com.evveza.myway.conn_state");
		intent.putExtra("connstate", state);
		this.sendBroadcast(intent);
	}

	/**
	 * Registered in loadSavedDevice with buildGattIntentFilter and unregistered in onDestroy; the
	 * two calls must stay paired.
	 */
	private final BroadcastReceiver gattReceiver = new GattEventReceiver(this);

	/**
	 * With no adapter, as when onCreate returned early, both starting and stopping do nothing.
	 */
	void setScanning(boolean start) {
		if (bluetoothAdapter != null) {
			if (start) {
				bluetoothAdapter.startLeScan(leScanCallback);
			} else if (bluetoothAdapter != null) {
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
		}
	}

	/**
	 * 绑定布局
	 */
	private void bindViews() {
		// Must run after setContentView, because every lookup searches the connecttest layout.
		// Each button routes to onClick by its view id.
		statusValue = (TextView) findViewById(R.id.statusValue10);
		connectPoint = (LinearLayout) findViewById(R.id.connectpoint10);
		connectBackground = (LinearLayout) findViewById(R.id.connectbackground10);
		deviceNameView = (TextView) findViewById(R.id.devicename10);
		deviceMacView = (TextView) findViewById(R.id.devicemac10);
		deviceInfoLayout = (RelativeLayout) findViewById(R.id.deviceinfo10);
		backButton = (Button) findViewById(R.id.backs10);
		backButton.setOnClickListener(this);
		forgetButton = (Button) findViewById(R.id.forget10);
		forgetButton.setOnClickListener(this);
		clearMemoryButton = (Button) findViewById(R.id.clearmemory10);
		clearMemoryButton.setOnClickListener(this);
		connectSwitch = (Switch) findViewById(R.id.switchbtn10);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		connectSwitch.setOnCheckedChangeListener(new BluetoothSwitchListener(
				this));
	}

	/**
	 * The saved name and address are copied only when a saved address exists; otherwise deviceName
	 * and deviceAddress keep their values. The receiver is registered here, which onDestroy's
	 * unregister depends on.
	 */
	private void loadSavedDevice() {
		String macString = prefs.getString("srdevicemac", "");
		if (!macString.equals("")) {
			deviceAddress = prefs.getString("srdevicemac", "");
			deviceName = prefs.getString("srdevicename", "");
		}

		registerReceiver(gattReceiver, buildGattIntentFilter());
	}

	/**
	 * BIND_AUTO_CREATE creates the service if it is not running; the bound service arrives later
	 * through serviceConnection, not as a return value.
	 */
	final void bindBleService() {
		Intent gattServiceIntent = new Intent(this,
				StepBluetoothLeService.class);
		this.bindService(gattServiceIntent, serviceConnection,
				BIND_AUTO_CREATE);
	}

	/**
	 * Combines the step service's GATT events, several app refresh and back-press actions, and
	 * Bluetooth adapter state changes; gattReceiver hears only these actions.
	 */
	private static IntentFilter buildGattIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.step.bluetooth.le.step.ACTION_GATT_CONNECTED");
		intentFilter
				.addAction("com.step.bluetooth.le.step.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.step.bluetooth.le.step.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.step.bluetooth.le.step.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.spark.home.backPress");
		intentFilter.addAction("com.evveza.myway.tabtrip.refresh");
		intentFilter.addAction("com.evveza.myway.tabsleep.refresh");
		intentFilter.addAction("com.evveza.myway.profile.updateparam");
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		return intentFilter;
	}

	/**
	 * Redraws from connectState and the saved address. State 20 shows the device as connected,
	 * with both buttons. Otherwise, an empty saved address hides the device panel and both
	 * buttons; a saved one shows the device as connecting, with only the forget button.
	 */
	final void updateConnectionUi() {
		progressBar.setVisibility(-1);
		deviceMacView.setVisibility(1);
		connectSwitch.setClickable(true);
		if (connectState == 20) {
			connectSwitch.setChecked(true);
			connectPoint.setVisibility(1);
			// An OutOfMemoryError while loading the drawable is caught and printed, leaving the
			// previous background in place.
			try {
				connectBackground
						.setBackground(getResources()
								.getDrawable(
										R.drawable.connectbackground_on));
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// The name comes from deviceName and the suffix from the saved address, so a saved
			// AA:BB:CC:DD:EE:FF adds EEFF.
			deviceNameView.setText("Name:" + deviceName + "  "
					+ extractMacTail(prefs.getString("srdevicemac", "")));
			deviceMacView.setText(R.string.paired);
			statusValue.setText(R.string.connected);
			deviceInfoLayout.setVisibility(1);
			forgetButton.setVisibility(1);
			clearMemoryButton.setVisibility(1);

		} else {
			if (prefs.getString("srdevicemac", "").equals("")) {
				connectPoint.setVisibility(LinearLayout.INVISIBLE);
				try {
					connectBackground
							.setBackground(getResources()
									.getDrawable(
											R.drawable.connectbackground_off));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				deviceInfoLayout.setVisibility(RelativeLayout.INVISIBLE);
				forgetButton.setVisibility(Button.INVISIBLE);
				clearMemoryButton.setVisibility(Button.INVISIBLE);
				statusValue.setText(R.string.disconnect);
			} else {
				connectPoint.setVisibility(LinearLayout.INVISIBLE);
				connectBackground.setBackground(getResources().getDrawable(
						R.drawable.connectbackground_off));
				deviceInfoLayout.setVisibility(1);
				forgetButton.setVisibility(1);
				clearMemoryButton.setVisibility(Button.INVISIBLE);
				deviceNameView.setText("Name:"
						+ prefs.getString("srdevicename", "") + "  "
						+ extractMacTail(prefs.getString("srdevicemac", "")));
				deviceMacView.setText(R.string.paired);
				statusValue.setText(R.string.connecting);
			}
		}
	}

	/**
	 * Clears the saved name and address first, so any redraw that follows sees no saved device.
	 * While connected or connecting (20 or 11), it asks the bound service to disconnect and does
	 * not redraw here. Otherwise it redraws at once, which hides the device panel. The switch is
	 * turned off last if it was on.
	 */
	final void forgetDevice() {
		prefs.edit().putString("srdevicename", "").commit();
		prefs.edit().putString("srdevicemac", "").commit();
		if (connectState == 20
				|| connectState == 11) {
			StepBluetoothLeService.connectedAddress = "";
			bleService.disconnect();
		} else {
			StepBluetoothLeService.connectedAddress = "";
			updateConnectionUi();
		}
		if (connectSwitch.isChecked()) {
			connectSwitch.setChecked(false);
		}
	}

	/**
	 * refreshStepData posts scanStopRunnable on this handler 700 ms after asking the service to
	 * sync time.
	 */
	Handler scanHandler = new Handler();
	Runnable scanStopRunnable = new InitCommandRunnable(this);

	/**
	 * Reads fixed positions: entries 2, 3 and 4 are day, month and year suffix, and entries 5 to
	 * 12 are byte pairs combined by AppUtil. The list needs at least 13 Integer entries. Example:
	 * day 5, month 3, year 24 gives 2024-03-05.
	 */
	public ArrayList<String> parseDateRecord(ArrayList dataList) {
		ArrayList<String> valueList = new ArrayList<String>();
		dataList.get(1);
		int day = (Integer) dataList.get(2);
		int month = (Integer) dataList.get(3);
		int year = (Integer) dataList.get(4);
		String date = "20" + year + "-" + formatTwoDigits(month) + "-"
				+ formatTwoDigits(day);
		int datahigh1 = (Integer) dataList.get(5);
		int datalow1 = (Integer) dataList.get(6);
		int datahigh2 = (Integer) dataList.get(7);
		int datalow2 = (Integer) dataList.get(8);
		int datahigh3 = (Integer) dataList.get(9);
		int datalow3 = (Integer) dataList.get(10);
		int datahigh4 = (Integer) dataList.get(11);
		int datalow4 = (Integer) dataList.get(12);

		valueList.add(date);
		// Entries 5 and 6 give the first value, 7 to 10 the second through combineFourBytes, and
		// 11 and 12 the third; the output order is the date, then these three values.
		valueList.add("" + AppUtil.combineBytes(datahigh1, datalow1));
		valueList.add("" + AppUtil.combineFourBytes(datahigh2, datalow2,
				datahigh3, datalow3));
		valueList.add("" + AppUtil.combineBytes(datahigh4, datalow4));
		return valueList;
	}

	/**
	 * Needs bleService bound. The 700 ms delay gives syncTime a head start before scanStopRunnable
	 * runs.
	 */
	public void refreshStepData() {
		bleService.syncTime();
		scanHandler.postDelayed(scanStopRunnable, 700);
	}

	/**
	 * Entries 2 to 6 and 7 to 11 are minute, hour, day, month and year suffix of the start and the
	 * end; entries 12 and 13 form one value through combineBytes. The list needs at least 14
	 * Integer entries. Example: 30, 22, 5, 3, 24 gives 2024-03-05 22:30.
	 */
	public ArrayList<String> parseSleepRecord(ArrayList dataList) {

		ArrayList<String> valueList = new ArrayList<String>();

		int startMinute = (Integer) dataList.get(2);
		int startHour = (Integer) dataList.get(3);
		int startDay = (Integer) dataList.get(4);
		int startMonth = (Integer) dataList.get(5);
		int startYear = (Integer) dataList.get(6);

		int endMinute = (Integer) dataList.get(7);
		int endHour = (Integer) dataList.get(8);
		int endDay = (Integer) dataList.get(9);
		int endMonth = (Integer) dataList.get(10);
		int endYear = (Integer) dataList.get(11);

		int datahigh1 = (Integer) dataList.get(12);
		int datalow1 = (Integer) dataList.get(13);

		String startTime = "20" + formatTwoDigits(startYear) + "-"
				+ formatTwoDigits(startMonth) + "-" + formatTwoDigits(startDay)
				+ " " + formatTwoDigits(startHour) + ":"
				+ formatTwoDigits(startMinute);

		String endTime = "20" + formatTwoDigits(endYear) + "-"
				+ formatTwoDigits(endMonth) + "-" + formatTwoDigits(endDay) + " " + formatTwoDigits(endHour)+":"+formatTwoDigits(endMinute);

		String sleepAll = ""
				+ AppUtil.combineBytes(datahigh1, datalow1);

		valueList.add(startTime);
		valueList.add(endTime);
		valueList.add(sleepAll);

		return valueList;
	}

	/**
	 * Only logs; no state changes.
	 */
	public void onNoRecordReceived() {
		Log.i(TAG, "No Record/Error command received by device");
	}

	/**
	 * Returns entries 1, 2 and 3 in that order, and stores entries 1 and 2 as stepIndex and
	 * sleepIndex for the poll methods. The list needs at least four Integer entries.
	 */
	public ArrayList<Integer> parseStepIndexData(ArrayList dataList) {
		ArrayList<Integer> valueList = new ArrayList<Integer>();

		int stepAll = (Integer) dataList.get(1);
		int sleepAll = (Integer) dataList.get(2);
		int power = (Integer) dataList.get(3);

		stepIndex = (Integer) dataList.get(1);
		sleepIndex = (Integer) dataList.get(2);

		Log.i(TAG, "步数：" + stepAll + "睡眠：" + sleepAll + "电量：" + power);

		valueList.add(stepAll);
		valueList.add(sleepAll);
		valueList.add(power);

		return valueList;
	}

	Handler stepHandler = new Handler();
	Runnable stepRunnable = new DataRequestOneRunnable(this);

	/**
	 * Posts stepRunnable with no delay; the log only records the current stepIndex.
	 */
	public void pollStepIndex() {
		Log.i(TAG, "stepindex的值是多少：" + stepIndex);
		stepHandler.post(stepRunnable);
	}

	Handler sleepHandler = new Handler();
	Runnable sleepRunnable = new DataRequestTwoRunnable(this);

	/**
	 * Posts sleepRunnable with no delay, in the same way as pollStepIndex.
	 */
	public void pollSleepIndex() {
		Log.i(TAG, "sleep index的值是多少：" + sleepIndex);
		sleepHandler.post(sleepRunnable);
	}

	Handler connectHandler = new Handler();
	Runnable connectRunnable = new AutoConnectRunnable(this);

	/**
	 * Opens SettingsActivity, but finishes this screen only when no device is saved, so with a
	 * saved device it stays on the back stack. super is not called, so the default back handling
	 * never runs.
	 */
	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent(StepConnectActivity_os43.this,
				SettingsActivity.class);
		startActivity(backIntent);
		if (prefs.getString("srdevicemac", "").equals("")) {
			StepConnectActivity_os43.this.finish();
		}
	}

	/**
	 * onResume posts reconnectRunnable 10 s into a connection attempt; onDestroy cancels this pair
	 * and timeoutRunnable alike.
	 */
	Handler timeoutHandler = new Handler();
	Runnable timeoutRunnable = new SwitchResetRunnable(this);
	Handler reconnectHandler = new Handler();
	Runnable reconnectRunnable = new ResetStateRunnable(this);

	/**
	 * The back button behaves like onBackPressed. Forget and clear memory each open a yes/no
	 * dialog whose yes listener does the work, while no just closes it.
	 */
	@Override
	public void onClick(View v) {
		AlertDialog.Builder dialogBuilder = null;
		switch (v.getId()) {
		case R.id.backs10:
			Intent backIntent = new Intent(StepConnectActivity_os43.this,
					SettingsActivity.class);
			startActivity(backIntent);
			if (prefs.getString("srdevicemac", "").equals("")) {
				StepConnectActivity_os43.this.finish();
			}
			break;
		case R.id.forget10:
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.connect_forgetdevice)
					.setMessage(getString(R.string.connect_forgetdevice_message))
					.setPositiveButton(R.string.yes, new DisconnectDialogListener(this))
					.setNegativeButton(R.string.no, null).show();
			break;
		case R.id.clearmemory10:
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.connect_clearmemory)
					.setMessage(R.string.connect_clearmemory_message)
					.setPositiveButton(R.string.yes, new ConfirmDisconnectListener(this))
					.setNegativeButton(R.string.no, null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Passed to both startLeScan and stopLeScan in setScanning, since a scan stops only when the
	 * same callback instance is given.
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback = new ScanCallback(
			this);

	/**
	 * Order matters: prefs must be set before loadSavedDevice and updateConnectionUi read it, and
	 * bindViews must run before updateConnectionUi touches the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.connecttest);

		ActivityRegistry.getInstance().register(this);

		prefs = getSharedPreferences("mywaydate",
				Activity.MODE_MULTI_PROCESS);

		loadSavedDevice();

		bindViews();

		updateConnectionUi();

		// Use this check to determine whether BLE is supported on the
		// device. Then you can
		// selectively disable BLE-related features.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			// finish only marks the activity to close and does not return, so the adapter lookup
			// below still runs.
			Toast.makeText(this, R.string.ble_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		}

		// Initializes a Bluetooth adapter through BluetoothManager.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.
		if (bluetoothAdapter == null) {
			// Returning here skips the one-time start of TabContentActivity below, and leaves
			// bluetoothAdapter null for setScanning to skip.
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// stepConnectFirstStart is a one-shot flag. It is cleared before TabContentActivity starts, so a later
		// onCreate does not start it again.
		if (AppUtil.stepConnectFirstStart == true) {
			AppUtil.stepConnectFirstStart = false;
			Intent intent = new Intent(StepConnectActivity_os43.this,
					TabContentActivity.class);
			StepConnectActivity_os43.this.startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops scanning and cancels all six posted runnables, so none runs on the destroyed
		// activity. It then clears AppUtil.pedometerConnected and unregisters gattReceiver.
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		setScanning(false);
		reconnectHandler.removeCallbacks(reconnectRunnable);
		timeoutHandler.removeCallbacks(timeoutRunnable);
		connectHandler.removeCallbacks(connectRunnable);
		scanHandler.removeCallbacks(scanStopRunnable);
		stepHandler.removeCallbacks(stepRunnable);
		sleepHandler.removeCallbacks(sleepRunnable);
		AppUtil.pedometerConnected = false;
		unregisterReceiver(gattReceiver);
		if (bleService != null) {
			try {
				// If unbindService throws, the error is printed and bleService keeps its value.
				unbindService(serviceConnection);
				bleService = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}

	/**
	 * The switch is set on at each resume. A pedometer picked while disconnected (21) is connected
	 * to with AppUtil.pedometerName and AppUtil.pedometerAddress as name and address.
	 * pedometerSelected is cleared so this runs once, and reconnectRunnable fires after 10 s.
	 */
	@Override
	protected void onResume() 
{
		super.onResume();
		Log.i(TAG, "onResume");
		connectSwitch.setChecked(true);

		if (AppUtil.pedometerSelected && connectState == 21) 
{
			AppUtil.pedometerSelected = false;
			// Shows the connecting state by hand and locks the switch until the attempt resolves.
			deviceInfoLayout.setVisibility(1);
			progressBar.setVisibility(1);
			statusValue.setText(R.string.connecting);
			deviceMacView.setVisibility(-1);
			connectSwitch.setClickable(false);

			deviceName = AppUtil.pedometerName;
			deviceAddress = AppUtil.pedometerAddress;
			Log.i(TAG, "mDeviceName: " + deviceName + "     mDeviceAddress: "
					+ deviceAddress);
			// Connecting starts from this bind. If it is still unresolved after 10 s,
			// reconnectRunnable runs.
			bindBleService();
			// timeout handler for Connection Attempt
			reconnectHandler.postDelayed(reconnectRunnable, 10000);
		}else if (AppUtil.pedometerAddress.equalsIgnoreCase("1") && connectState == 21) 
{
			// When pedometerAddress equals "1", ignoring case, while disconnected, the switch
			// turned on above is turned back off and the address is cleared, so this happens only
			// once.
			connectSwitch.setChecked(false);
			AppUtil.pedometerAddress = "";
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}
}
