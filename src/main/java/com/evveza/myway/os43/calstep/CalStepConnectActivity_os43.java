/*
 * Runs the screen that connects to one saved BLE band, shows its connection state and parses the
 * step and sleep records it sends. onCreate checks for BLE support and opens the "mywaydate"
 * preferences. It then loads the saved MAC and name, registers gattReceiver and builds the views.
 * With connectState still 21, a saved MAC starts a LE scan and an empty one opens
 * CalDeviceScanActivity. onResume binds CalStepBluetoothLeService after a device was picked and
 * arms a 10-second timeout; the service and the Handler/Runnable pairs share this activity's
 * fields and static counters. onDestroy cancels every pending post, stops the scan, unregisters
 * the receiver and unbinds.
 */
package com.evveza.myway.os43.calstep;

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

import com.evveza.myway.cal.Tab_CalContentActivity;
import com.evveza.myway.setting.SettingsActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, so onClick tells the three buttons apart by view id.
 */
public class CalStepConnectActivity_os43 extends Activity implements View.OnClickListener{
	ProgressBar progressBar;
	private Button backButton, forgetButton, clearMemoryButton;
	private TextView statusValueView, deviceNameView, deviceMacView;
	Switch connectSwitch;
	
	LinearLayout connectPointView, connectBackgroundView;

	RelativeLayout deviceInfoLayout;

	String receivedData;
	/**
	 * loadSavedDevice fills these from preferences and onResume overwrites them with the device
	 * picked in the scan screen; both stay null when nothing is saved or picked.
	 */
	String deviceAddress;
	String deviceName;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * forgetDevice and requestRecordAfterDelay call this without a null check, so they need a
	 * bound service; onDestroy sets it back to null after unbinding.
	 */
	CalStepBluetoothLeService bleService;
	/**
	 * Set by collectGattServices when a discovered characteristic has NOTIFY_CHARACTERISTIC_UUID;
	 * stays null until one does.
	 */
	BluetoothGattCharacteristic notifyCharacteristic;
	/**
	 * Becomes true once bindService succeeds and, because of the OR in bindLeService, only
	 * onDestroy sets it false again.
	 */
	private boolean leServiceBound = false;
	/**
	 * Starts at 21, the value initViews and onResume test before scanning or binding;
	 * updateConnectionUi treats 20 as connected and forgetDevice also disconnects in state 11.
	 */
	int connectState = 21;

	static final String TAG = CalStepConnectActivity_os43.class.getSimpleName();
	
	private final String keyName = "NAME";
	private final String keyUuid = "UUID";
	private ArrayList<ArrayList<BluetoothGattCharacteristic>> gattCharacteristicLists = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

	private Handler uiHandler;
	/**
	 * The static counters below are shared by every instance of this activity and keep their
	 * values when it is recreated in the same process.
	 */
	static int stepType = 1;
	static int stepIndex = 0;
	static int stepValue = 0;
	/**
	 * Null until onCreate opens the preferences, so loadSavedDevice, initViews and
	 * updateConnectionUi must run after that step.
	 */
	SharedPreferences prefs = null;
	static int sleepType = 2;
	static int sleepIndex = 0;
	static int sleepValue = 0;
	static int sleepCount = 0;
	int stepCount = 0;
	static int sleepFragmentIndex = 0;
	static int sleepFragmentCount = 0;
	boolean sleepFinished = false;
	boolean totalFinished = false;
	static String fragment_date = "";
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "onCreate"); 
		setContentView(R.layout.cal_connecttest);
		
		//记录当前的Activity
		ActivityRegistry.getInstance().register(this);

		// finish() does not end onCreate; the adapter lookup below still runs after it.
		if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		// Returning here leaves prefs, the views and the receiver unset; onDestroy catches the
		// failing unregisterReceiver for this case.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		//1：模式 4：多进程
		prefs = getSharedPreferences("mywaydate", Activity.MODE_MULTI_PROCESS);
		// Needs prefs from the line above; it also registers gattReceiver, so broadcasts can
		// arrive from here on.
		loadSavedDevice();

	    // initViews has to run first because updateConnectionUi writes to the view fields it looks
	    // up.
	    initViews();
	    updateConnectionUi();

	    uiHandler = new Handler();
	    // The static flag makes Tab_CalContentActivity open only on the first creation in this
	    // process; it is cleared before the start so later creations skip it.
	    if (AppUtil.calStepConnectFirstStart) {
	      AppUtil.calStepConnectFirstStart = false;
	      startActivity(new Intent(this, Tab_CalContentActivity.class));
	    }

	}

	// Collects the discovered services and characteristics and remembers the device's data characteristic
	void collectGattServices(List gattServices) {
		// A null list leaves notifyCharacteristic and gattCharacteristicLists as they were.
		if (gattServices != null) {
			// Fallback names for UUIDs that GattUuidNames does not know.
			String unknownServiceString = getResources().getString(R.string.unknown_service);
			String unknownCharaString = getResources().getString(R.string.unknown_characteristic);
			ArrayList serviceData = new ArrayList();
			ArrayList characteristicData = new ArrayList();
			// Replaced rather than cleared, so each call rebuilds it; entry i holds every
			// characteristic of the i-th service in gattServices, matching or not.
			gattCharacteristicLists = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
			// Unchecked cast: each element must be a BluetoothGattService or the loop throws
			// ClassCastException.
			for (BluetoothGattService gattService : (List<BluetoothGattService>) gattServices) {
				HashMap serviceEntry = new HashMap();
				String serviceUuid = gattService.getUuid().toString();
				serviceEntry.put(keyName, GattUuidNames.lookupName(serviceUuid, unknownServiceString));
				serviceEntry.put(keyUuid, serviceUuid);
				serviceData.add(serviceEntry);
				ArrayList characteristicGroup = new ArrayList();
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
				ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					// If several characteristics match, the last one wins. If none match, the
					// previous notifyCharacteristic is kept.
					if (gattCharacteristic.getUuid().equals(CalStepBluetoothLeService.NOTIFY_CHARACTERISTIC_UUID)) {
						notifyCharacteristic = gattCharacteristic;
						Log.i(TAG, "ppp:" + notifyCharacteristic.getUuid().toString());
					}
					charas.add(gattCharacteristic);
					HashMap characteristicEntry = new HashMap();
					String characteristicUuid = gattCharacteristic.getUuid().toString();
					characteristicEntry.put(keyName, GattUuidNames.lookupName(characteristicUuid, unknownCharaString));
					characteristicEntry.put(keyUuid, characteristicUuid);
					characteristicGroup.add(characteristicEntry);
				}
				gattCharacteristicLists.add(charas);
				characteristicData.add(characteristicGroup);
			}
		}
	}

	
	   /**
	    * Looks up the views and wires the buttons, then, with the switch on and connectState 21,
	    * either scans for the saved MAC or opens CalDeviceScanActivity so the user can pick a
	    * device.
	    */
	   private void initViews() {

		    statusValueView = (TextView)findViewById(R.id.cal_statusValue10);
		    connectPointView = (LinearLayout)findViewById(R.id.cal_connectpoint10);
		    connectBackgroundView = (LinearLayout)findViewById(R.id.cal_connectbackground10);
		    deviceNameView = (TextView)findViewById(R.id.cal_devicename10);
		    deviceMacView = (TextView)findViewById(R.id.cal_devicemac10);
		    deviceInfoLayout = (RelativeLayout)findViewById(R.id.cal_deviceinfo10);
			backButton = (Button)findViewById(R.id.cal_backs10);
		    backButton.setOnClickListener(this);
		    forgetButton = (Button)findViewById(R.id.cal_forget10);
		    forgetButton.setOnClickListener(this);
		    clearMemoryButton = (Button)findViewById(R.id.cal_clearmemory10);
		    clearMemoryButton.setOnClickListener(this);
		    connectSwitch = (Switch)findViewById(R.id.cal_switchbtn10);
		    progressBar = (ProgressBar)findViewById(R.id.cal_progressBar1);
		    
		    // Checked before the listener is attached at the end, so this change does not reach
		    // CalStepCheckedChangeListener.
		    connectSwitch.setChecked(true);
		    
		    //有数据，没有连接，则搜索新的设备
			if(connectSwitch.isChecked()&&connectState==21){
				// The empty default means no MAC is saved.
				if (!prefs.getString("calsrdevicemac", "").equals("")) {
					scanLeDevices(true);//开启搜索
				} else {
					Intent intent7 = new Intent(this, CalDeviceScanActivity.class);
					startActivity(intent7);
				}
			}
		    connectSwitch.setOnCheckedChangeListener(new CalStepCheckedChangeListener(this));	  

		  }
	    
	    /**
	     * Copies the saved MAC and name only when a MAC is stored; otherwise both fields keep
	     * their null default.
	     */
	    private void loadSavedDevice() {
			    if (!prefs.getString("calsrdevicemac", "").equals("")) {
				      deviceAddress = prefs.getString("calsrdevicemac", "");
				      deviceName = prefs.getString("calsrdevicename", "");
			    	}

			    // Paired with unregisterReceiver in onDestroy.
			    registerReceiver(gattReceiver, buildGattFilter());
			  }
	  
	  /**
	   * Starts or stops the LE scan with the same leScanCallback instance, which stopLeScan needs
	   * to stop the running scan; exceptions, such as one from a null adapter, are printed and
	   * ignored.
	   */
	  void scanLeDevices(boolean doScan) {
		    if (doScan) {
		      try {
		        bluetoothAdapter.startLeScan(leScanCallback);
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		    } else {
		      try {
		        bluetoothAdapter.stopLeScan(leScanCallback);
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		    }
	  }
	  
	  
		/**
		 * Returns five strings: the date as 20YY-MM-DD from indexes 4, 3 and 2, then the AppUtil
		 * combinations of indexes 5-6, 7-10, 11-12 and 13-14. The list needs at least 15 Integer
		 * elements, or get or the cast throws.
		 */
		public ArrayList<String> parseTimeRecord(ArrayList input) {
			ArrayList<String> output = new ArrayList<String>();
			input.get(1);
			// Example: indexes 2, 3 and 4 holding 5, 3 and 24 give "2024-03-05"; only day and
			// month go through formatTwoDigits.
			String day = formatTwoDigits((Integer)input.get(2));
			String month = formatTwoDigits((Integer)input.get(3));
			String wholeYear = "20" + (Integer)input.get(4);
			int _f5 = (Integer)input.get(5);
			int _f6 = (Integer)input.get(6);
			int _f7 = (Integer)input.get(7);
			int _f8 = (Integer)input.get(8);
			int _f9 = (Integer)input.get(9);
			int _f10 = (Integer)input.get(10);
			int _f11 = (Integer)input.get(11);
			int _f12 = (Integer)input.get(12);
			int _f13 = (Integer)input.get(13);
			int _f14 = (Integer)input.get(14);
					
			output.add(wholeYear +"-"+ month +"-"+ day);	
			output.add(String.valueOf(AppUtil.combineBytes(_f5, _f6)));
			output.add(String.valueOf(AppUtil.combineFourBytes(_f7, _f8, _f9, _f10)));
			output.add(String.valueOf(AppUtil.combineBytes(_f11, _f12)));
			output.add(String.valueOf(AppUtil.combineBytes(_f13, _f14)));
			return output;
		}
	  
	 
		/**
		 * Returns four strings: start time from indexes 2-6 (minute, hour, day, month, year), stop
		 * time from indexes 7-11 in the same order, the AppUtil combination of indexes 12 and 13,
		 * and index 1 as given. At least 14 Integer elements are needed.
		 */
		public ArrayList<String> parseSleepRecord(ArrayList input) {	
			ArrayList<String> output = new ArrayList<String>();	
			
			String _min = formatTwoDigits((Integer)input.get(2));
			String _hour = formatTwoDigits((Integer)input.get(3));
			String _day = formatTwoDigits((Integer)input.get(4));
			String _month = formatTwoDigits((Integer)input.get(5));
			String _year = formatTwoDigits((Integer)input.get(6));
			String _min2 = formatTwoDigits((Integer)input.get(7));
			String _hour2 = formatTwoDigits((Integer)input.get(8));
			String _day2 = formatTwoDigits((Integer)input.get(9));
			String _month2 = formatTwoDigits((Integer)input.get(10));
			String _year2 = formatTwoDigits((Integer)input.get(11));
			
			int _total_deep = (Integer)input.get(12);
			int _total_light = (Integer)input.get(13);
			int depsleep = (Integer)input.get(1);
			String total = String.valueOf(AppUtil.combineBytes(_total_deep, _total_light));
			
			// Example: minute 30, hour 22, day 1, month 6, year 24 give "2024-06-01 22:30".
			String start_time = "20" + _year +"-"+ _month +"-"+ _day +" "+ _hour + ":"+  _min;
			String stop_time = "20" + _year2 + "-"+ _month2 +"-"+ _day2 +" "+ _hour2 + ":"+  _min2;
			
			
			output.add(start_time);
			output.add(stop_time);
			output.add(total);
			output.add(String.valueOf(depsleep));
			return output;
		}
	  
	  
		/**
		 * Only prints to standard output; no field changes and nothing is re-sent.
		 */
		public void onNoRecordError() {
			System.out.println("No Record/Error command received by device");	
		}
		/**
		 * Returns indexes 1, 2 and 3 unchanged and also stores index 1 in stepCount and index 2 in
		 * the static sleepCount, the values logStepIndex and logSleepIndex print.
		 */
		public ArrayList<Integer> parseStepRecord(ArrayList input) {
			 ArrayList<Integer> output = new ArrayList<Integer>();
			int f4 = (Integer)input.get(1);
			int f5 = (Integer)input.get(2);
			int f6 = (Integer)input.get(3);
			stepCount=(Integer)input.get(1);
			sleepCount=(Integer)input.get(2);
			Log.e(TAG, "步数："+f4+"睡眠："+f5+"电量："+f6);
			output.add(f4);
			output.add(f5);
			output.add(f6);
		
			return output;
		
		}
		/**
		 * Posts stepDataTask to the main thread's queue; stepDataHandler was created with the
		 * activity on that thread.
		 */
		public void logStepIndex(){
			Log.i(TAG, "stepindex的值是多少："+stepCount);
			stepDataHandler.post(stepDataTask);	
			
		}
		/**
		 * Same pattern as logStepIndex, for sleepDataTask on sleepDataHandler.
		 */
		public void logSleepIndex(){
			Log.i(TAG, "sleepindex的值是多少："+sleepCount);
			sleepDataHandler.post(sleepDataTask);
		
		}
		/**
		 * gattReceiver receives only these actions: the service's four GATT events, the app's
		 * back, refresh and parameter broadcasts, and adapter state changes.
		 */
		private static IntentFilter buildGattFilter() {
		    IntentFilter filter = new IntentFilter();
		    filter.addAction("com.step.bluetooth.le.calstep.ACTION_GATT_CONNECTED");
		    filter.addAction("com.step.bluetooth.le.calstep.ACTION_GATT_DISCONNECTED");
		    filter.addAction("com.step.bluetooth.le.calstep.ACTION_GATT_SERVICES_DISCOVERED");
		    filter.addAction("com.step.bluetooth.le.calstep.ACTION_DATA_AVAILABLE");
		    filter.addAction("com.spark.home.backPress");
		    filter.addAction("com.evveza.myway.caltabtrip.refresh");
		    filter.addAction("com.evveza.myway.caltabsleep.refresh");
		    filter.addAction("com.evveza.myway.profile.calupdateparam");
		    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		    return filter;
		  }
		
		/**
		 * BIND_AUTO_CREATE starts the service if needed. The OR keeps leServiceBound true after an
		 * earlier successful bind even when this call returns false, so onDestroy still unbinds.
		 */
		final void bindLeService() {
		    Intent serviceIntent = new Intent(this, CalStepBluetoothLeService.class);
		    leServiceBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE) || leServiceBound;
		  }
		  /**
		   * Picks one of three layouts. State 20 shows the connected look using deviceName.
		   * Otherwise an empty saved MAC hides the device block and both buttons and shows the
		   * disconnected text. Otherwise the saved device shows as paired and connecting, with
		   * only clear memory hidden.
		   */
		  final void updateConnectionUi() {
		    progressBar.setVisibility(-1);
		    deviceMacView.setVisibility(1);
		    connectSwitch.setClickable(true);

		    if (connectState == 20) {
		      connectSwitch.setChecked(true);
		      connectPointView.setVisibility(1);
		      connectBackgroundView.setBackground(getResources().getDrawable(R.drawable.connectbackground_on));
		      // With a saved MAC of "AA:BB:CC:DD:EE:FF" and name "X", the text reads "Name:X
		      // EEFF".
		      deviceNameView.setText("Name:" + deviceName + "  " + getMacSuffix(prefs.getString("calsrdevicemac", "")));
		      deviceMacView.setText(R.string.paired);
		      statusValueView.setText(R.string.connected);
		      deviceInfoLayout.setVisibility(1);
		      forgetButton.setVisibility(1);
		      clearMemoryButton.setVisibility(1);
		    } else if (prefs.getString("calsrdevicemac", "").equals("")) {
		      connectPointView.setVisibility(View.INVISIBLE);
		      connectBackgroundView.setBackground(getResources().getDrawable(R.drawable.connectbackground_off));
		      deviceInfoLayout.setVisibility(View.INVISIBLE);
		      forgetButton.setVisibility(View.INVISIBLE);
		      clearMemoryButton.setVisibility(View.INVISIBLE);
		      statusValueView.setText(R.string.disconnect);
		    } else {
		      connectPointView.setVisibility(View.INVISIBLE);
		      connectBackgroundView.setBackground(getResources().getDrawable(R.drawable.connectbackground_off));
		      deviceInfoLayout.setVisibility(1);
		      forgetButton.setVisibility(1);
		      clearMemoryButton.setVisibility(View.INVISIBLE);
		      // Unlike the connected branch, the name comes from preferences, not from deviceName.
		      deviceNameView.setText("Name:" + prefs.getString("calsrdevicename", "") + "  " + getMacSuffix(prefs.getString("calsrdevicemac", "")));
		      deviceMacView.setText(R.string.paired);
		      statusValueView.setText(R.string.connecting);
		    }
		  }
		  /**
		   * Erases the saved name and MAC and the service's static connectedAddress first, so
		   * every later check of calsrdevicemac sees no device.
		   */
		  final void forgetDevice() {
		    prefs.edit().putString("calsrdevicename", "").commit();
		    prefs.edit().putString("calsrdevicemac", "").commit();
		    CalStepBluetoothLeService.connectedAddress = "";
		    // In state 20 or 11 the service disconnects and bleService must be bound; otherwise
		    // the UI refreshes at once and, with the MAC just cleared, takes the disconnected
		    // branch.
		    if ((connectState == 20) || (connectState == 11)) {
		      bleService.disconnect();
		    } else {
		      updateConnectionUi();
		    }
		    // Unchecking fires CalStepCheckedChangeListener, registered in initViews; an already
		    // unchecked switch is left alone.
		    if (connectSwitch.isChecked())
		      connectSwitch.setChecked(false);
		  }
		  /**
		   * Broadcasts the state as int extra "calconnstate" with action
		   * "com.evveza.myway.calconn_state".
		   */
		  final void sendConnectionState(int state) {
		    Intent mBroadcastIntent = new Intent();
		    mBroadcastIntent.setAction("com.evveza.myway.calconn_state");
		    mBroadcastIntent.putExtra("calconnstate", state);
		    sendBroadcast(mBroadcastIntent);
		  }
		  /**
		   * Does nothing when OK is false; otherwise sends the broadcast and resets sleepFinished
		   * and totalFinished so the next sync starts with both false.
		   */
		  void sendSleepFinishBroadcast(boolean OK) {
			  if(OK){
				  	Intent mBroadcastIntent = new Intent();
				    mBroadcastIntent.setAction("com.evveza.myway.calsleephasfinish");
				    // The extra "caltotalhasfinish" carries totalFinished, as the step device's does.
				    mBroadcastIntent.putExtra("caltotalhasfinish", totalFinished);
				    sendBroadcast(mBroadcastIntent);
				    sleepFinished=false;
					totalFinished=false;
			  }
			  
		}
		  /**
		   * Returns true at the first entry whose class name equals serviceName exactly and false
		   * for an empty list; serviceName must be fully qualified, like serviceClassName.
		   */
		  final boolean isServiceRunning(List<ActivityManager.RunningServiceInfo> serviceList, String serviceName) {
			    boolean found = false;
			    for (int i = 0; i < serviceList.size(); i++)
			      if (serviceName.equals(((ActivityManager.RunningServiceInfo)serviceList.get(i)).service.getClassName())) {
			        found = true;
			        break;
			      }
			    return found;
			  }
		  /**
		   * Returns "" for an empty MAC, otherwise the fifth and sixth colon-separated parts
		   * joined, so "AA:BB:CC:DD:EE:FF" gives "EEFF"; a non-empty value with fewer than six
		   * parts throws ArrayIndexOutOfBoundsException.
		   */
		  private String getMacSuffix(String mac) {
			    if (mac.equals("")) {
			      return "";
			    }
			    String[] macParts = mac.split(":");
			    return macParts[4] + macParts[5];
		}//显示设备号后四位
		  /**
		   * Pads any value below 10 with one zero: 7 gives "07", 12 gives "12", and -3 gives
		   * "0-3".
		   */
		  public static String formatTwoDigits(int value) {
			    if (value < 10) {
			      return "0" + value;
			    } else {
			      return "" + value;
			    }
		}

		// Number of 16-byte blocks needed for the given length, rounded up
		static int countBlocks(int length) {
			int blocks = length / 16;
			// Example: 33 gives 2 full blocks plus 1 for the remainder, so 3; 32 gives 2 and 0
			// gives 0.
			return length % 16 != 0 ? blocks + 1 : blocks;
		}
	  
		/**
		 * Fully qualified class name, the same form RunningServiceInfo.service.getClassName()
		 * returns.
		 */
		final String serviceClassName = CalStepBluetoothLeService.class.getName();
		/**
		 * The same instance must be passed to bindService and unbindService for the unbind to
		 * match.
		 */
		final ServiceConnection serviceConnection = new CalStepServiceConnection(this);
		
		private final BroadcastReceiver gattReceiver = new GattEventReceiver(this);
		
		/**
		 * Each task has its own Handler so onDestroy can cancel every pending post; all were
		 * created on the main thread with the activity.
		 */
		Handler handler = new Handler();
		Runnable stepRefreshTask = new IndexRequestTask(this);
		Handler stepDataHandler = new Handler();
		Runnable stepDataTask = new StepDataRequestTask(this);
		Handler sleepDataHandler = new Handler();
		Runnable sleepDataTask = new SleepDataRequestTask(this);
		Handler sleepFragmentHandler = new Handler();
		Runnable sleepFragmentTask = new SleepFragmentRequestTask(this);
		Handler toggleCheckHandler = new Handler();
		
		Runnable toggleCheckTask= new CheckToggleTask(this);
		 Handler connectTimeoutHandler = new Handler();
		 Runnable connectTimeoutTask = new ResetUiTask(this);
		/**
		 * Resets the service's BLE time, then runs stepRefreshTask 700 ms later; needs a bound
		 * bleService.
		 */
		public void requestRecordAfterDelay() {
			bleService.resetBleTime();
			handler.postDelayed(stepRefreshTask, 700L);
		   }
		/**
		 * Runs sleepFragmentTask 50 ms later on sleepFragmentHandler.
		 */
		public void scheduleStatusRefresh() {
			sleepFragmentHandler.postDelayed(sleepFragmentTask, 50L);
		   }
		/**
		 * Always opens SettingsActivity and never calls super, so the default back action is
		 * replaced; this screen finishes only when no MAC is saved.
		 */
		@Override
		public void onBackPressed() {
		    Intent intent = new Intent(this, SettingsActivity.class);
		    startActivity(intent);
		    if (prefs.getString("calsrdevicemac", "").equals("")) {
		    	Log.e(TAG, "cal_backs10");
		    	finish();
		    	}
		}
		/**
		 * The back button repeats onBackPressed; forget and clear memory only open yes/no dialogs,
		 * the work is done by the yes listeners, and no just closes the dialog.
		 */
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.cal_backs10:
				Intent intent1 = new Intent(this, SettingsActivity.class);
			    startActivity(intent1);
			    if (prefs.getString("calsrdevicemac", "").equals("")) {
			    	Log.e(TAG, "cal_backs10_no_checked");
			    	finish();
			    	}
				break;
			case R.id.cal_forget10:
				new AlertDialog.Builder(this).setTitle(R.string.connect_forgetdevice)
				.setMessage(R.string.connect_forgetdevice_message).setPositiveButton(R.string.yes, new CalStepConfirmDialogListener(this))
				.setNegativeButton(R.string.no, null).show();
				break;
			case R.id.cal_clearmemory10:
				new AlertDialog.Builder(this).setTitle(R.string.connect_clearmemory)
				.setMessage(R.string.connect_clearmemory_message).setPositiveButton(R.string.yes, new CalStepDisconnectDialogListener(this))
				.setNegativeButton(R.string.no, null).show();
				break;
			default:
				break;
			}
		}
		
	   @Override
	  protected void onDestroy() {
		    super.onDestroy();
		    Log.i(TAG, "onDestroy"); 
		    // Cancels every pending post so no task runs against the destroyed activity.
		    handler.removeCallbacksAndMessages(null);
		    stepDataHandler.removeCallbacksAndMessages(null);
		    sleepDataHandler.removeCallbacksAndMessages(null);
		    sleepFragmentHandler.removeCallbacksAndMessages(null);
		    toggleCheckHandler.removeCallbacksAndMessages(null);
		    connectTimeoutHandler.removeCallbacksAndMessages(null);
		    // Stops any scan that initViews may have started.
		    scanLeDevices(false);
		    AppUtil.calStepConnected = false;
		    try {
		    	// Throws IllegalArgumentException when onCreate returned before loadSavedDevice
		    	// registered the receiver.
		    	unregisterReceiver(gattReceiver);
		    } catch (IllegalArgumentException e) {
		    	e.printStackTrace();
		    }
		    // Unbinds only after a bind was issued or has set bleService; failures are printed and swallowed.
		    if (bleService != null || leServiceBound) {
		    	try {
		    		leServiceBound = false;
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
	  protected void onResume() {
		  super.onResume();
		  Log.i(TAG, "onResume");
		  // Forces the switch on at every resume; the listener is attached by now, so this fires
		  // it whenever the switch was off.
		  connectSwitch.setChecked(true);
		  	// Runs once per device picked in the scan screen: calStepSelected is cleared, the busy
		  	// UI shown, the picked name and address read from AppUtil, the service bound and
		  	// connectTimeoutTask armed.
		  	if(AppUtil.calStepSelected && (connectState==21) ){
		  		
		  		AppUtil.calStepSelected=false;
		  		deviceInfoLayout.setVisibility(1);
		   	 	progressBar.setVisibility(1);
		   	 	statusValueView.setText(R.string.connecting);
		        deviceMacView.setVisibility(-1);
		        connectSwitch.setClickable(false);
		        deviceName=AppUtil.calStepName;
		        deviceAddress=AppUtil.calStepAddress;
		        Log.i(TAG, "mDeviceName: "+deviceName+"-"+"mDeviceAddress: "+deviceAddress);
		  	 	bindLeService();
		  	 	// onDestroy removes this post if it has not run within the 10 000 ms.
		  	 	connectTimeoutHandler.postDelayed(connectTimeoutTask, 10000L);
		  	}else{
		  		// A calStepAddress of "2" in state 21 unchecks the switch and clears the address.
		  		if(AppUtil.calStepAddress.equalsIgnoreCase("2")){				
		  			if(connectState==21) 
		  				{
		  						connectSwitch.setChecked(false);
		  						AppUtil.calStepAddress = "";
		  				}
		  			}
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
	  @Override
	  protected void onRestart() {
		    super.onRestart();
		    Log.i(TAG, "onRestart");
		    // A switch left on with no saved MAC is turned off, which also fires its listener.
		    if(connectSwitch.isChecked()){
		    	if (prefs.getString("calsrdevicemac", "").equals(""))
		    		connectSwitch.setChecked(false);
		    }
	 }
	  
	  /**
	   * Built with the activity; scanLeDevices passes this one instance to both start and stop.
	   */
	  private BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);

}
