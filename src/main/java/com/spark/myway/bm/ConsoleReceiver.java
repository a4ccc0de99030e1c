/*
 * Dispatches broadcast intents to a BM_ConsoleActivity by writing its package-visible fields and
 * calling its helpers directly. Services-discovered and data actions set bleConnected, and only
 * the disconnect action sets it false and hides the wheel; data intents are also forwarded to
 * handleBroadcast. Heart-rate intents update either the heart-rate text or the battery indicator,
 * and connection-state intents show or hide the battery widgets. Either heart-rate data or a
 * connected state schedules one ChartUpdateTask on the activity's timer, guarded by tickTask being
 * null. Ride updates copy totals into the activity and refresh the remaining-target text, while
 * the odometer and reset actions update or clear the display.
 */
package com.spark.myway.bm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

class ConsoleReceiver extends BroadcastReceiver
{
	final BM_ConsoleActivity activity;

	ConsoleReceiver(BM_ConsoleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		if (action.equals("com.example.bluetooth.le.CSC.ACTION_GATT_SERVICES_DISCOVERED"))
		{
			// Only the visibility flag changes here; wheel visibility is touched only on
			// disconnect.
			activity.bleConnected = true;

		} else if (action.equals("com.example.bluetooth.le.CSC.ACTION_GATT_DISCONNECTED"))
		{
			activity.bleConnected = false;
			activity.setWheelVisible(activity.bleConnected);
		} else if (action.equals("com.example.bluetooth.le.CSC.ACTION_DATA_AVAILABLE"))
		{
			activity.bleConnected = true;
			activity.handleBroadcast(intent);
		}

		// 心率数据或心率设备电量
		else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
		{
			// A battery value of 0 doubles as "absent". When the heart-rate string is present it
			// takes precedence, and the battery value in the same intent is ignored.
			int batteryValue = intent.getIntExtra("com.example.bluetooth.le.BATTERY_EXTRA_DATA", 0);
			String heartRateValue = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");

			if (heartRateValue != null)
			{
				Log.v(BM_ConsoleActivity.TAG, "get heartRate value:" + heartRateValue);
				// Parsed with Integer.valueOf, so the extra is expected to carry decimal text such
				// as "72".
				activity.lastHeart = Integer.valueOf(heartRateValue);
				activity.curHrView.setText("" + activity.lastHeart);
				// The null check keeps a single repeating task: it first runs after 100 ms and
				// then every 2000 ms.
				if(activity.tickTask == null)
				{
					activity.tickTask = new ChartUpdateTask(activity);
					activity.timer.schedule(activity.tickTask, 100L, 2000L);
				}
			} else if (batteryValue != 0)
			{
				Log.v(BM_ConsoleActivity.TAG, "get hr battery value:" + batteryValue);
				activity.hrBatteryView.setVisibility(View.VISIBLE);
				activity.hrBatteryButton.setVisibility(View.VISIBLE);
				activity.hrBatteryButton.setBackgroundResource(R.drawable.bm_console_heart);
				activity.updateHrBattery(batteryValue);
			}

		}
		else if (action.equals("com.evveza.myway.hr.hr_connstate"))
		{
			// A missing connstate defaults to 21 and so takes the same hide branch as an explicit
			// 21; every other value shows the battery widgets.
			int connstate = intent.getIntExtra("connstate", 21);

			if (connstate == 21)
			{
				activity.hrBatteryView.setVisibility(View.INVISIBLE);
				activity.hrBatteryButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				activity.hrBatteryView.setVisibility(View.VISIBLE);
				activity.hrBatteryButton.setVisibility(View.VISIBLE);
				if(activity.tickTask == null)
				{
					activity.tickTask = new ChartUpdateTask(activity);
					activity.timer.schedule(activity.tickTask, 100L, 2000L);
				}
			}

		}
		// 接收服务跳转回来的参数 次活动开始
		else if (action.equals("com.evveza.myway.os43.csc.csc_bluetoothleservice.update_Time"))
		{
			// Only the first update after recording was false flips the button to its finish look;
			// later updates skip this block.
			if(!activity.recording) {
				activity.startButton.setBackgroundResource(R.drawable.bm_console_bt_finish);
				activity.startButton.setText(activity.getResources().getString(R.string.hr_finish));
				activity.recording = true;
			}
			Bundle mybundle = intent.getExtras();
			// Any missing extra reads as zero, so a partial update resets that figure on screen.
			activity.durationSec = mybundle.getInt("csc_time", 0);
			activity.chronometerView.setText(activity.formatTime(activity.durationSec));

			double distanceTotal = mybundle.getDouble("csc_distance", 0.0);
			activity.curDistanceView.setText(activity.distanceFormat.format(distanceTotal)
					+ activity.getResources().getString(R.string.trippage1_km));
			activity.distanceTotal = distanceTotal;

			double caloriesTotal = mybundle.getDouble("csc_calories", 0.0);
			activity.kcalView.setText(activity.distanceFormat.format(caloriesTotal));
			activity.caloriesTotal = caloriesTotal;

			activity.speedAvg = mybundle.getDouble("csc_aveSpeed", 0.0);
			activity.speedMax = mybundle.getDouble("csc_maxSpeed", 0.0);
			activity.cadenceAvg = mybundle.getDouble("csc_aveCadance", 0.0);
			activity.cadenceMax = mybundle.getDouble("csc_maxCadance", 0.0);

			// Type 0 clears the text, 1 shows distance left, 2 shows calories left and 3 shows
			// time left; any other value leaves the text unchanged. Distance and calories are not
			// clamped, so a target of 10 with 12.5 ridden shows -2.5. For example, targetTime 1800
			// with durationSec 600 shows AppUtil.formatDuration(1200).
			switch (activity.targetType)
			{
				case 0:
					activity.trainingView.setText("");
					break;
				case 1:
					activity.trainingView.setText(activity.distanceFormat.format(activity.targetDistance - distanceTotal));
					break;
				case 2:
					activity.trainingView.setText(activity.distanceFormat.format(activity.targetCalories - caloriesTotal));
					break;
				case 3:
					if (activity.targetTime > activity.durationSec)
					{
						activity.trainingView.setText(AppUtil.formatDuration(activity.targetTime - activity.durationSec));
					}
					else
					{
						// Time left is clamped here, so reaching or passing the target shows
						// "00:00".
						activity.trainingView.setText("00:00");
					}
					break;

			}


		}
		else  if (action.equals("com.evveza.myway.os43.csc.csc_bluetoothleservice.update.total.time")) {

			double totaldistance = intent.getDoubleExtra("csc_totalDistance", 0.0);
			// The lifetime distance arrives in its own broadcast and updates only the odometer
			// text.
			activity.odoView.setText(activity.distanceFormat.format(totaldistance));

		}
		else if (action.equals("com.evveza.myway.bike.startrecorde.reset.data"))
		{
			activity.resetDisplay();
		}
	}
}
