/*
 * Runs the skip rope's connection screen. onCreate loads the saved rope from the "mywaydate"
 * preferences, registers BluetoothEventReceiver and draws the screen through updateUi. onResume
 * binds SR_BluetoothLeService when DeviceScanActivity has just handed over a rope. The helper
 * classes in this package read and write this activity's package-private fields: state, service,
 * targetCharacteristic and the record counters. updateUi redraws from state and the saved address.
 * refreshDeviceState and resetDevice call service directly, so it must be bound before them.
 */
package com.evveza.myway.skiprope;

/*
 * Skip-rope connect screen (sibling of os43.heaband.HB_ConnectActivity): pairs a rope picked in
 * DeviceScanActivity, reconnects to the saved one, asks it for its stored records (handled by
 * BluetoothEventReceiver) and offers forget and clear memory.
 */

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

import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.myway.skipRope.SkipRopeMainActivity;
import com.spark.tapcheck.R;

import java.util.Iterator;
import java.util.List;

public class SR_ConnectActivity extends Activity implements View.OnClickListener {

	/**
	 * Log tag for this screen.
	 */
	static final String TAG = SR_ConnectActivity.class.getSimpleName();

	/** Set by RopeJumping_Activity when it asks for a refresh. */
	public static boolean active = false;

	// 21: disconnected, 20: connected with services found; 11 is checked like 20 but never set
	int state = 21;
	/**
	 * Assigned in onCreate, so every method reading it must run after onCreate.
	 */
	SharedPreferences preferences;
	/**
	 * Class name to match against RunningServiceInfo entries in isServiceRunning.
	 */
	final String serviceClassName = SR_BluetoothLeService.class.getName();
	SR_BluetoothLeService service;
	Switch switchButton;
	/**
	 * Filled from preferences in onCreate when a rope is saved, or from the AppUtil hand-off in
	 * onResume.
	 */
	String deviceName, deviceAddress;
	final ServiceConnection serviceConnection = new BleServiceConnection(this);
	/** Records in the rope's memory (0x81 [1]), its last index (0x81 [2]) and the next one asked. */
	int recordCount, lastRecordIndex, nextRecordIndex;
	/** User name written with each stored record. */
	String userName = "User";
	BluetoothAdapter mBluetoothAdapter;
	BluetoothGattCharacteristic targetCharacteristic;
	/**
	 * Created during construction on the main thread, so refreshTask runs on the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Posted by refreshDeviceState and removed in onDestroy so it cannot run after the screen is
	 * gone.
	 */
	Runnable refreshTask = new SkipRopeCommandRunnable(this);

	/**
	 * stopLeScan must receive the same callback object that startLeScan got, so one final instance
	 * is kept.
	 */
	private final BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver receiver = new BluetoothEventReceiver(this);

	private ProgressBar progressBar;
	private LinearLayout connectPointLayout;
	private LinearLayout backgroundLayout;
	private RelativeLayout deviceInfoLayout;
	private Button backButton, forgetButton, clearMemoryButton;
	private TextView statusText, deviceNameText, deviceMacText;

	/** Pads a one-character number to two digits: "7" gives "07". */
	static String formatTwoDigits(String num) {
		// Only strings shorter than two characters are padded: "" gives "0", and "123" comes back
		// unchanged.
		return num.length() < 2 ? "0" + num : num;
	}

	/** Starts or stops the LE scan that reconnects to the saved rope. */
	static void setAutoConnect(SR_ConnectActivity activity, boolean enable) {
		// Without an adapter, starting or stopping the scan is a no-op.
		if (activity.mBluetoothAdapter == null) {
			return;
		}
		if (enable) {
			activity.mBluetoothAdapter.startLeScan(activity.scanCallback);
		} else {
			activity.mBluetoothAdapter.stopLeScan(activity.scanCallback);
		}
	}

	boolean isServiceRunning(List<ActivityManager.RunningServiceInfo> infos, String className) {
		// Returns true on the first matching class name; an empty list gives false.
		for (ActivityManager.RunningServiceInfo info : infos) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private String shortMac(String address) {
		// With no saved rope the name line gets no suffix.
		if (address.equals("")) {
			return "";
		}
		String[] arr = address.split(":");
		// Joins the last two colon-separated groups, so "AA:BB:CC:DD:EE:FF" gives "EEFF"; the
		// address needs at least six groups.
		return "" + arr[4] + arr[5];
	}

	/** Connected; not connected with no saved rope; not connected with a saved rope (connecting). */
	void updateUi() {
		// Common reset on every redraw; it undoes the connecting look that onResume sets (progress
		// bar, hidden MAC text, switch that can't be clicked).
		progressBar.setVisibility(View.GONE);
		deviceMacText.setVisibility(View.VISIBLE);
		switchButton.setClickable(true);
		String savedAddress = preferences.getString("skiprope_deviceaddress", "");
		// state 20 takes precedence over the saved address, and this branch shows the deviceName
		// field rather than the saved name.
		if (state == 20) {
			switchButton.setChecked(true);
			connectPointLayout.setVisibility(View.VISIBLE);
			backgroundLayout.setBackgroundResource(R.drawable.srbackground_on);
			deviceNameText.setText("Name:" + deviceName + "  " + shortMac(savedAddress));
			deviceMacText.setText(R.string.paired);
			statusText.setText(R.string.connected);
			deviceInfoLayout.setVisibility(View.VISIBLE);
			forgetButton.setVisibility(View.VISIBLE);
			clearMemoryButton.setVisibility(View.VISIBLE);
		} else if (savedAddress.equals("")) {
			connectPointLayout.setVisibility(View.INVISIBLE);
			backgroundLayout.setBackgroundResource(R.drawable.srbackground_off);
			deviceInfoLayout.setVisibility(View.INVISIBLE);
			forgetButton.setVisibility(View.INVISIBLE);
			clearMemoryButton.setVisibility(View.INVISIBLE);
			statusText.setText(R.string.disconnect);
		} else {
			// Saved but not connected: forget stays available, while clear memory only shows in
			// state 20.
			connectPointLayout.setVisibility(View.INVISIBLE);
			backgroundLayout.setBackgroundResource(R.drawable.srbackground_off);
			deviceInfoLayout.setVisibility(View.VISIBLE);
			forgetButton.setVisibility(View.VISIBLE);
			clearMemoryButton.setVisibility(View.INVISIBLE);
			deviceNameText.setText("Name:" + preferences.getString("skiprope_device_name", "")
					+ "  " + shortMac(savedAddress));
			deviceMacText.setText(R.string.paired);
			statusText.setText(R.string.connecting);
		}
	}

	/** Keeps the rope's notify characteristic as targetCharacteristic. A null list changes nothing. */
	void populateGattServices(List services) {
		// A null list leaves the previous targetCharacteristic untouched.
		if (services == null) {
			return;
		}
		for (Iterator it = services.iterator(); it.hasNext();) {
			BluetoothGattService gattService = (BluetoothGattService) it.next();
			for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
				// If several characteristics carry this UUID, the last one iterated wins; if none
				// matches, the old value stays.
				if (SR_BluetoothLeService.notifyCharUuid.equals(characteristic.getUuid())) {
					targetCharacteristic = characteristic;
				}
			}
		}
	}

	/** Sets the rope's clock, then 700 ms later enables notifications and asks for the memory header. */
	void refreshDeviceState() {
		// service must already be bound here, since it is not null-checked.
		service.sendCurrentTime();
		// Calling again before the delay ends queues a second run, because postDelayed does not
		// replace pending posts.
		handler.postDelayed(refreshTask, 700);
	}

	void bindBleService() {
		Intent intent = new Intent(this, SR_BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if it is not running; the binding arrives
		// asynchronously through BleServiceConnection.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/** Forgets the saved rope and drops the link. */
	void resetDevice() {
		// Both keys are cleared with synchronous commits, so updateUi and onBackPressed read "no
		// rope" right after.
		preferences.edit().putString("skiprope_device_name", "").commit();
		preferences.edit().putString("skiprope_deviceaddress", "").commit();
		// A link to drop exists only in the connected states; otherwise the screen is redrawn at
		// once.
		if (state == 20 || state == 11) {
			service.disconnect();
		} else {
			updateUi();
		}
		// Also clears the service's static last address.
		SR_BluetoothLeService.lastAddress = "";
		if (switchButton.isChecked()) {
			switchButton.setChecked(false);
		}
	}

	private static IntentFilter buildIntentFilter() {
		// Each action string must match what the sender broadcasts, or the receiver never sees
		// that event.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_CONNECTED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.evveza.myway.os43.skiprope.ACTION_DATA_AVAILABLE");
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction("com.spark.myway.skipRope.refresh.skip.count.action");
		filter.addAction("com.spark.myway.skipRope.refresh.get.now.data.action");
		filter.addAction("com.spark.myway.skipRope.update_target_action");
		filter.addAction("com.evveza.myway.os43.skiprope.update");
		return filter;
	}

	private void bindViews() {
		// Valid only after setContentView; before it, findViewById finds nothing.
		statusText = (TextView) findViewById(R.id.sr_statusValue);
		connectPointLayout = (LinearLayout) findViewById(R.id.sr_connectpoint);
		backgroundLayout = (LinearLayout) findViewById(R.id.sr_connectbackground_ll);
		deviceNameText = (TextView) findViewById(R.id.sr_devicename);
		deviceMacText = (TextView) findViewById(R.id.sr_devicemac);
		deviceInfoLayout = (RelativeLayout) findViewById(R.id.sr_deviceinfo);
		backButton = (Button) findViewById(R.id.sr_connect_back);
		backButton.setOnClickListener(this);
		forgetButton = (Button) findViewById(R.id.sr_forget);
		forgetButton.setOnClickListener(this);
		clearMemoryButton = (Button) findViewById(R.id.sr_clearmemory);
		clearMemoryButton.setOnClickListener(this);
		switchButton = (Switch) findViewById(R.id.sr_switch);
		progressBar = (ProgressBar) findViewById(R.id.sr_progressBar);
		switchButton.setOnCheckedChangeListener(new AutoConnectSwitchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sr_connect_activity);
		ActivityRegistry.getInstance().addActivity(this);

		// MODE_MULTI_PROCESS, so values written by other processes are re-read from the shared
		// file.
		preferences = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// When no rope is saved, deviceName and deviceAddress stay null until the onResume
		// hand-off.
		if (!preferences.getString("skiprope_deviceaddress", "").equals("")) {
			deviceAddress = preferences.getString("skiprope_deviceaddress", "");
			deviceName = preferences.getString("skiprope_device_name", "");
		}
		registerReceiver(receiver, buildIntentFilter());

		bindViews();
		// updateUi needs preferences and the bound views, which is why it comes after both.
		updateUi();

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}
		// getAdapter can return null on devices without Bluetooth, which the next check handles.
		mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		} else if (AppUtil.skipRopeConnectFirstStart) {
			// One-shot: opened any way other than the Settings row, go on to the rope's main screen.
			AppUtil.skipRopeConnectFirstStart = false;
			startActivity(new Intent(this, SkipRopeMainActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		userName = preferences.getString("profileusername", "User");
		// Turned on at every resume; the branches below may disable it or turn it off again.
		switchButton.setChecked(true);
		// Hand-off from DeviceScanActivity: name in skipRopeName, address in skipRopeAddress.
		if (AppUtil.skipRopeSelected && state == 21) {
			AppUtil.skipRopeSelected = false;
			deviceInfoLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText(R.string.connecting);
			deviceMacText.setVisibility(View.GONE);
			switchButton.setClickable(false);
			deviceName = AppUtil.skipRopeName;
			deviceAddress = AppUtil.skipRopeAddress;
			Log.i(TAG, "deviceName: " + deviceName + "  deviceAddress: " + deviceAddress);
			bindBleService();
		} else if (AppUtil.skipRopeAddress.equalsIgnoreCase("1") && state == 21) {
			switchButton.setChecked(false);
			AppUtil.skipRopeAddress = "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scan, the pending refresh and the receiver that onCreate and
		// refreshDeviceState set up.
		setAutoConnect(this, false);
		handler.removeCallbacks(refreshTask);
		AppUtil.skipRopeConnected = false;
		unregisterReceiver(receiver);
		// Unbinds only when a service was delivered; a failing unbind is logged and ignored.
		if (service != null) {
			try {
				unbindService(serviceConnection);
				service = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens Settings, but this screen closes only when no rope is saved.
		startActivity(new Intent(this, SettingsActivity.class));
		if (preferences.getString("skiprope_deviceaddress", "").equals("")) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sr_connect_back:
			onBackPressed();
			break;
		case R.id.sr_forget:
			// The negative button passes null, which just dismisses the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.connect_forgetdevice)
					.setMessage(R.string.connect_forgetdevice_message)
					.setPositiveButton(R.string.yes, new ReconnectDialogListener(this))
					.setNegativeButton(R.string.no, null).show();
			break;
		case R.id.sr_clearmemory:
			new AlertDialog.Builder(this).setTitle(R.string.connect_clearmemory)
					.setMessage(R.string.connect_clearmemory_message)
					.setPositiveButton(R.string.yes, new DisconnectDialogListener(this))
					.setNegativeButton(R.string.no, null).show();
			break;
		default:
			break;
		}
	}
}
