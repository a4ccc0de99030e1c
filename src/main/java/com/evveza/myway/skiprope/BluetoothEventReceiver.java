/*
 * Applies broadcasts from the skip-rope BLE service and the app to the shared state of
 * SR_ConnectActivity. Connection events set state to 21 or 20, refresh the menu and UI, and turn
 * auto-connect on or off. Data packets are routed by their first value. Stored records are pulled
 * one at a time, bounded by recordCount from the 0x81 header. Other actions forward writes to the
 * service, and adapter on/off changes go to BluetoothStateRunnable on the UI thread.
 */
package com.evveza.myway.skiprope;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SkipRopeDao;
import com.evveza.myway.dao2.ScopeDao;
import com.evveza.myway.model.SkipRecord;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.Calendar;

class BluetoothEventReceiver extends BroadcastReceiver {

	final SR_ConnectActivity activity;

	BluetoothEventReceiver(SR_ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.evveza.myway.os43.skiprope.ACTION_GATT_CONNECTED".equals(action)) {
			Log.i(SR_ConnectActivity.TAG, "连接成功ACTION_GATT_CONNECTED");
		} else if ("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED"
				.equals(action)) {
			Log.i(SR_ConnectActivity.TAG, "断开连接成功ACTION_GATT_DISCONNECTED");
			// 21: disconnected
			activity.state = 21;
			activity.invalidateOptionsMenu();
			AppUtil.skipRopeConnected = false;
			activity.updateUi();
			SR_BluetoothLeService.lastAddress = "";
			// Auto-connect is requested again only when the switch is on and a rope address has
			// been saved.
			if (activity.switchButton.isChecked()
					&& !activity.preferences.getString("skiprope_deviceaddress",
							"").equals(""))
				SR_ConnectActivity.setAutoConnect(activity, true);
			// The service binding is released here; BluetoothStateRunnable later calls bindService
			// and DeviceFoundRunnable calls bindBleService.
			activity.unbindService(activity.serviceConnection);
		} else if ("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			// 20: connected
			activity.state = 20;
			activity.invalidateOptionsMenu();
			AppUtil.skipRopeConnected = true;

			/**
			 * 记录本次连接的绳子的地址
			 */
			if (activity.preferences.getString("skiprope_deviceaddress", "")
					.equals("")) {
				// Name and address are saved only when no address exists yet, so a later
				// connection never overwrites the saved rope.
				activity.preferences
						.edit()
						.putString("skiprope_device_name", activity.deviceName)
						.commit();
				activity.preferences
						.edit()
						.putString("skiprope_deviceaddress",
								activity.deviceAddress).commit();
			}
			activity.updateUi();
			// Runs on the services the BLE service reports as supported, after the UI update and
			// before refreshDeviceState; auto-connect is then switched off because the link is up.
			activity.populateGattServices(activity.service
					.getSupportedServices());

			activity.refreshDeviceState();
			SR_ConnectActivity.setAutoConnect(activity, false);

		} else if ("com.evveza.myway.os43.skiprope.ACTION_DATA_AVAILABLE".equals(action)) {
			ArrayList<Integer> intValues = intent
					.getIntegerArrayListExtra("com.evveza.myway.os43.skiprope.sr.requestdata.back");

			if (intValues != null) {
				// The first value is the packet type, so the list needs at least one element;
				// unlisted types are ignored.
				switch (intValues.get(0)) {
				case 0x81:
					Log.e(SR_ConnectActivity.TAG,
							"MEM_HEADER:" + intValues.toString());
					// Header packet: index 1 gives the number of stored records and index 2 the
					// last record index.
					activity.recordCount = intValues.get(1);
					activity.lastRecordIndex = intValues.get(2);

					break;

				case 0x82:
					Log.i(SR_ConnectActivity.TAG, "size:" + intValues.size()
							+ "  SKIP_ROPE_HEADER:" + intValues.toString());
					/**
					 * 更新数据库数据
					 */
					String data = AppUtil.buildDateString(intValues);

					// Record packet: its date is compared with today's date, built as
					// year-month-day; the month is shifted by one because Calendar months start at
					// 0.
					final Calendar c = Calendar.getInstance();
					String currentYear = c.get(Calendar.YEAR) + "";
					String currentMonth = SR_ConnectActivity.formatTwoDigits((c.get(Calendar.MONTH) + 1)
							+ "");
					String currentDay = SR_ConnectActivity.formatTwoDigits(c
							.get(Calendar.DAY_OF_MONTH)
							+ "");
					String currentDate = currentYear + "-" + currentMonth + "-"
							+ currentDay;

					// Today's record is broadcast whole to the today view instead of being stored;
					// other dates are written to the database from indices 5 to 8.
					if (data.equalsIgnoreCase(currentDate)) {
						Intent sportDataIntent = new Intent();
						sportDataIntent
								.setAction("com.spark.myway.skipRope.refresh.today.data.action");
						sportDataIntent
								.putExtra("todaySrData", intValues);
						activity.sendBroadcast(sportDataIntent);
					} else {
						activity.userName = activity.preferences.getString(
								"profileusername", "User");

						int tem_activitesecond = intValues.get(5);
						int tem_skipcounts = intValues.get(6);
						int tem_calories = intValues.get(7);
						int tem_speed = intValues.get(8);
						SkipRecord realSkipRecord = new SkipRecord();
						ScopeDao skipRopeDao = new SkipRopeDao(activity.getApplicationContext());
						realSkipRecord = skipRopeDao.findOne("date=?",
								new String[] { data });

						ContentValues content = new ContentValues();
						content.put("userid", activity.userName);
						content.put("date", data);
						content.put("activityTime", tem_activitesecond);
						content.put("skipCount", tem_skipcounts);
						content.put("calories", tem_calories);
						content.put("speed", tem_speed);
						// Calories divided by 7.2 as a double, e.g. 36 calories gives 5.0.
						content.put("fatBurnt", tem_calories / 7.2);

						// An existing row for the date is updated, otherwise one is inserted, so
						// repeated records for a date reuse that row.
						if (skipRopeDao.loadList(data).isEmpty()) {
							Log.v(SR_ConnectActivity.TAG,
									"insertSkipRopeRecord is success?"
											+ skipRopeDao.insert(content));
						} else {
							Log.v(SR_ConnectActivity.TAG,
									"updateOneSkipRope is success?"
											+ skipRopeDao.update(content,
													"date=?",
													new String[] { data }));
						}
					}

					// request the next stored record
					if (activity.nextRecordIndex < activity.recordCount) {
						// Example with recordCount 3 after a refresh: index 0 was already
						// requested and nextRecordIndex is 1. Replies then request 1 and 2, and
						// the third reply finds 3 < 3 false and stops.
						activity.service.writeSetting(
								(byte) 1,
								(byte) activity.nextRecordIndex);
						activity.nextRecordIndex++;
					}
					break;

				case 0x84:
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getResources().getString(
									R.string.sr_connectactivity_error_code),
							Toast.LENGTH_SHORT).show();
					break;

				case 0x85:
					Log.e(SR_ConnectActivity.TAG, "ACK:" + intValues.toString());
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getResources().getString(
									R.string.sr_connectactivity_ack_received),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			final int state_1 = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			Log.e(SR_ConnectActivity.TAG,
					"BluetoothAdapter.ACTION_STATE_CHANGED --state_1："
							+ state_1);
			activity.runOnUiThread(new BluetoothStateRunnable(this, state_1));

		} else if (action
				.equals("com.spark.myway.skipRope.refresh.skip.count.action")) {
			Log.e(SR_ConnectActivity.TAG, "refresh skip");
			// Restarts paging at record 0; nothing is requested until a header has reported
			// records.
			activity.nextRecordIndex = 0;
			if (activity.recordCount > 0) {
				activity.service.writeSetting(
						(byte) 1,
						(byte) activity.nextRecordIndex);
				activity.nextRecordIndex++;
			}
		} else if (action
				.equals("com.evveza.myway.os43.skiprope.update")) {
			byte b = intent.getByteExtra("weight", (byte) 0);
			// The byte from the weight extra (0 if absent) is sent only while state is 20.
			if (activity.state == 20) {
				activity.service.writeCommand(b);
			}
		} else if (action
				.equals("com.spark.myway.skipRope.refresh.get.now.data.action")) {
			// Requests only the newest record without touching nextRecordIndex; its 0x82 reply
			// still passes through the paging check.
			if (activity.recordCount > 0) {
				activity.service.writeSetting(
						(byte) 1,
						(byte) (activity.recordCount - 1));
			}
		} else if (action
				.equals("com.spark.myway.skipRope.update_target_action")) {
			int h0 = intent.getIntExtra("a0", 0);
			int h1 = intent.getIntExtra("a1", 0);
			int h2 = intent.getIntExtra("a2", 0);
			int h3 = intent.getIntExtra("a3", 0);
			int h4 = intent.getIntExtra("a4", 0);
			// Extras a0 to a4 default to 0 and are narrowed to bytes, keeping their low 8 bits.
			activity.service.writeTimeUpdate((byte) h0, (byte) h1, (byte) h2,
					(byte) h3, (byte) h4);
		}
	}
}
