/*
 * Drives the activity from the service's GATT broadcasts and from the app's refresh and profile
 * broadcasts. On connect it schedules connectRunnable and a 180-second timeout. Service discovery
 * sets state 20, saves the device if none is saved, hands over the GATT services and refreshes
 * step data. Disconnect sets state 21, clears connection flags, may resume scanning and unbinds
 * the service. Data packets are routed by their first value into step-index broadcasts or into
 * daily-summary or sleep rows in the database, and refresh broadcasts restart the timeout and poll
 * the device.
 */
package com.evveza.myway.os43.step;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.dao2.SessionDao;
import com.evveza.myway.dao2.TagDao;
import com.evveza.myway.model.ActivitySummary;
import com.evveza.myway.model.SportRecord;

import java.util.ArrayList;

class GattEventReceiver extends BroadcastReceiver {
	
	final StepConnectActivity_os43 activity;

	GattEventReceiver(StepConnectActivity_os43 activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.step.bluetooth.le.step.ACTION_GATT_CONNECTED".equals(action)) {
			Log.i(activity.TAG, "连接成功ACTION_GATT_CONNECTED");
			AppUtil.isConnected = true;

			activity.connectHandler.postDelayed(activity.connectRunnable,
					1000);

			// 180000 ms is three minutes; the refresh branches below remove and repost this
			// timeout, so it counts from the latest refresh.
			activity.timeoutHandler.postDelayed(activity.timeoutRunnable,
					180000L);

		} else if ("com.step.bluetooth.le.step.ACTION_GATT_DISCONNECTED".equals(action)) {
			Log.i(activity.TAG, "断开连接成功ACTION_GATT_DISCONNECTED");
			StepBluetoothLeService.connectedAddress = "";
			activity.connectState = 21;
			// Makes the options menu rebuild, so its items can reflect the new state.
			activity.invalidateOptionsMenu();

			AppUtil.pedometerConnected = false;
			activity.updateConnectionUi();
			activity.sendConnectStateBroadcast(activity.connectState);

			AppUtil.isConnected = false;
			
			// Scanning resumes only if the switch is still on and an address is saved, so a scan
			// match can bind the service again.
			if (activity.connectSwitch.isChecked() && !activity.prefs.getString("srdevicemac", "").equals("")) 
			{
				activity.setScanning(true);
			}	
			
			// Both are removed so neither runs after the link is gone.
			activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
			activity.reconnectHandler.removeCallbacks(activity.reconnectRunnable);

						
			activity.unbindService(activity.serviceConnection);

		} else if ("com.step.bluetooth.le.step.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			
			// Discovery ends any pending reconnect attempt.
			activity.reconnectHandler.removeCallbacks(activity.reconnectRunnable);
			activity.connectState = 20;

			activity.invalidateOptionsMenu();

			AppUtil.pedometerConnected = true;

			// The first device to reach discovery is remembered; an address that is already saved
			// is never overwritten here.
			if (activity.prefs.getString("srdevicemac", "")
					.equals("")) {
				activity.prefs.edit()
						.putString("srdevicename", activity.deviceName)
						.commit();
				activity.prefs.edit()
						.putString("srdevicemac", activity.deviceAddress)
						.commit();
			}

			activity.updateConnectionUi();
			activity.sendConnectStateBroadcast(activity.connectState);

			Log.w(activity.TAG, "ACTION_GATT_SERVICES_DISCOVERED");

			activity.updateGattServices(activity.bleService.getServices());
			activity.refreshStepData();

			Log.i(activity.TAG, "在control中执行setCharacteristicNotification(true)");

		} else if ("com.step.bluetooth.le.step.ACTION_DATA_AVAILABLE".equals(action)) {
			ArrayList<String> arrayList = new ArrayList<String>();
			// A missing "back" extra means the packet is ignored.
			ArrayList<Integer> backArrays = intent.getIntegerArrayListExtra("back");
			Intent intentNumberDate = null;
			if (backArrays != null) {
				// The first value is the packet type and picks the parser; for example, a list
				// starting with 0x82 (130) is stored as a daily summary.
				switch (backArrays.get(0)) {
				case 0x81:
					// Parsed indexes are broadcast to listeners and also kept in AppUtil.dataList.
					ArrayList<Integer> numberDates = activity.parseStepIndexData(backArrays);
					intentNumberDate = new Intent();
					intentNumberDate.setAction("com.evveza.myway.tabtrip.numberdate");
					intentNumberDate.putIntegerArrayListExtra("backnumberdate:", numberDates);
					activity.sendBroadcast(intentNumberDate);
					AppUtil.dataList = numberDates;
					break;

				case 0x82:

					AppUtil.showTips = false;
					// Rows are tagged with the profile user name, which defaults to "User".
					activity.userId = activity.prefs.getString("profileusername", "User");

					ActivitySummary summary = new ActivitySummary();
					
					SessionDao mDao = new SqliteStepRepository(activity.getApplicationContext());
					String condition = "date = ?";
					// Summary fields by index: 0 is the date used as key, then 1 time, 2 steps, 3
					// calories. parseDateRecord runs again for each field.
					String arrays[] = {activity.parseDateRecord(backArrays).get(0)};
					// findOne yields a record with a null date when no row matches that date, so
					// null means insert and otherwise the row for that date is updated.
					if (mDao.findOne(condition, arrays).getDate() == null) {
						ContentValues values = new ContentValues();
						values.put("userid", activity.userId);
						values.put("date", activity.parseDateRecord(backArrays).get(0));
						values.put("timetravelled", activity.parseDateRecord(backArrays).get(1));
						values.put("stepstravelled", activity.parseDateRecord(backArrays).get(2));
						values.put("caloriesburnt", activity.parseDateRecord(backArrays).get(3));
						mDao.insert(values);
						Log.i(activity.TAG, "插入数据成功！" + values);
					} else {
						ContentValues values = new ContentValues();
						values.put("userid", activity.userId);
						values.put("date", activity.parseDateRecord(backArrays).get(0));
						values.put("timetravelled", activity.parseDateRecord(backArrays).get(1));
						values.put("stepstravelled", activity.parseDateRecord(backArrays).get(2));
						values.put("caloriesburnt", activity.parseDateRecord(backArrays).get(3));
						mDao.update(values, "date = ?", new String[] { activity.parseDateRecord(backArrays).get(0) });
						
						Log.i(activity.TAG, "更新数据成功" + values);
					}

					// Sent after every summary packet, carrying whether a request runnable has
					// reached its last index.
					activity.sendSleepFinishBroadcast(activity.totalHasFinish);
					break;

				case 0x83:

					TagDao sleepDao = new SleepDao2(activity.getApplicationContext());
					activity.userId = activity.prefs.getString("profileusername", "User");

					// Sleep fields by index: 0 is the start time, also used as the key; 1 is the
					// end time; 2 is the awake count as a number string.
					arrayList = activity.parseSleepRecord(backArrays);
					SportRecord sleep = sleepDao.findOne(arrayList.get(0));

					ContentValues values = new ContentValues();
					values.put("userid", activity.userId);
					values.put("sleepstartdatetime", arrayList.get(0));
					values.put("sleependdatetime", arrayList.get(1));
					// parseInt throws NumberFormatException if the awake field is not a plain
					// integer.
					int awakeTime = Integer.parseInt(arrayList.get(2));
					values.put("awaketimes", awakeTime);

					Log.i(activity.TAG, "sleep" + sleep);
					// Either no record, or one without a record id, counts as a new sleep row.
					if (sleep == null || sleep.getRecordId() == null) {

						sleepDao.insert(values);

						Log.i(activity.TAG, "插入数据成功！" + values);
					} else {
						sleepDao.update(values,
								"sleepstartdatetime = ?",
								new String[] { arrayList.get(0) });
						
						Log.i(activity.TAG, "更新数据成功！" + values);
					}

					activity.sendSleepFinishBroadcast(activity.totalHasFinish);
					break;
				case 0x84:
					// 0x84 (no record or error) is only logged; unknown codes are ignored.
					activity.onNoRecordReceived();
					break;
				default:
					break;
				}
			}
		} else if (action.equals("com.evveza.myway.tabtrip.refresh")) {
			activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
			activity.timeoutHandler.postDelayed(activity.timeoutRunnable,
					180000L);

			// Polls step indexes; the sleep branch below does the same for sleep indexes.
			activity.pollStepIndex();
			Log.i(activity.TAG, "TRIP_DATE_REFRESH接收数据刷新请求");

		} else if (action.equals("com.evveza.myway.tabsleep.refresh")) {
			activity.timeoutHandler.removeCallbacks(activity.timeoutRunnable);
			activity.timeoutHandler.postDelayed(activity.timeoutRunnable,
					180000L);

			activity.pollSleepIndex();
			Log.i(activity.TAG, "SLEEP_DATE_REFRESH接收数据刷新请求");

		} else if (action.equals("com.evveza.myway.profile.updateparam")) {
			// Missing extras default to 0 and are sent as 0.
			byte weight = intent.getByteExtra("weight", (byte) 0);
			byte stride = intent.getByteExtra("stride", (byte) 0);
			byte awake = intent.getByteExtra("awake", (byte) 0);
			byte rmr = intent.getByteExtra("rmr", (byte) 0);

			// Sent only in state 20, after services have been discovered.
			if (activity.connectState == 20) {
				activity.bleService.sendCommand50(weight, stride, awake, rmr);
			}

			Log.i(activity.TAG, "UPDATE_PARAM更新成功");
		} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

			// Only logged; the adapter state does not change connectState here.
			final int state_1 = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.ERROR);
			Log.e(activity.TAG, "BluetoothAdapter.ACTION_STATE_CHANGED --state_1：" + state_1);
		}
	}

}
