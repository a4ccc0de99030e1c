/*
 * Routes broadcasts into the host activity, which is held in one final field and whose fields it
 * reads and writes directly. The broadcasts cover the step device's GATT link, its data
 * notifications, tab refreshes, profile changes and adapter state. Connection events move
 * connectState between 20 and 21, set the AppUtil flags, arm or cancel the activity's timers and
 * unbind the LE service. Data notifications are chosen by their first element and saved through
 * DAOs as insert-or-update, keyed by date, by sleep start time, or by date plus sleep and fragment
 * index. The sleep-record and fragment branches share static progress fields on the activity and
 * the sleepFinished and totalFinished flags, which gate the sleep-finished broadcast.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao;
import com.evveza.myway.dao.SleepFragmentDao;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.dao2.CollectionDao;
import com.evveza.myway.dao2.LookupDao;
import com.evveza.myway.dao2.ResultDao;
import com.evveza.myway.model.SleepDayRecord;
import com.evveza.myway.model.SleepFragment;
import com.evveza.myway.model.SleepRecord;

import java.util.ArrayList;

class GattEventReceiver extends BroadcastReceiver {
    /**
     * Every branch acts on this activity; the receiver keeps no state of its own.
     */
    final CalStepConnectActivity_os43 hostActivity;

    GattEventReceiver(CalStepConnectActivity_os43 activity_os) {
        hostActivity = activity_os;
    }

    /**
     * Compares the action with each known string in turn and runs only the first match; an action
     * that matches none is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.step.bluetooth.le.calstep.ACTION_GATT_CONNECTED")) {
            Log.i(CalStepConnectActivity_os43.TAG, "连接成功");
            // Scanning stops once the link is up, so a scan started by AdapterStateTask or by an
            // earlier disconnect does not keep running while connected.
            hostActivity.scanLeDevices(false);
            AppUtil.isSyncing = true;
            // Arms the toggle check to run 180000 ms (three minutes) from now. The two refresh
            // actions below cancel it and re-arm it, and a disconnect cancels it.
            hostActivity.toggleCheckHandler.postDelayed(hostActivity.toggleCheckTask, 180000L);


        } else if (action.equals("com.step.bluetooth.le.calstep.ACTION_GATT_DISCONNECTED")) {
            // Clears the shared connected address and sets state 21. Profile updates are only
            // written to the device while the state is 20, so none are sent until services are
            // discovered again.
            CalStepBluetoothLeService.connectedAddress = "";
            hostActivity.connectState = 21;
            AppUtil.isSyncing = false;
            Log.i(CalStepConnectActivity_os43.TAG, "断开连接");
            // Rebuilds the options menu for the lost link before the UI update and the state
            // broadcast.
            hostActivity.invalidateOptionsMenu();
            AppUtil.calStepConnected = false;

            hostActivity.updateConnectionUi();
            hostActivity.sendConnectionState(hostActivity.connectState);

            // reconnect automatically when enabled and a device has been paired before
            if (hostActivity.connectSwitch.isChecked() && !hostActivity.prefs.getString("calsrdevicemac", "").equals("")) {
                hostActivity.scanLeDevices(true);
            }
            // Both pending timers are cancelled, so neither the toggle check nor the connect
            // timeout fires after the link is gone. The service that AdapterStateTask bound is
            // then unbound.
            hostActivity.toggleCheckHandler.removeCallbacks(hostActivity.toggleCheckTask);
            hostActivity.connectTimeoutHandler.removeCallbacks(hostActivity.connectTimeoutTask);
            hostActivity.unbindService(hostActivity.serviceConnection);
        } else if (action.equals("com.step.bluetooth.le.calstep.ACTION_GATT_SERVICES_DISCOVERED")) {
            // Service discovery ends the connection attempt, so the connect timeout is cancelled
            // before anything else runs.
            hostActivity.connectTimeoutHandler.removeCallbacks(hostActivity.connectTimeoutTask);

            hostActivity.connectState = 20;
            AppUtil.calStepConnected = true;
            // The name and address are saved only on the first successful connection, when no
            // address is stored; later connections leave the saved pair unchanged.
            // AdapterStateTask and the disconnect branch check this address to decide whether to
            // scan.
            if (hostActivity.prefs.getString("calsrdevicemac", "").equals("")) {
                // commit writes synchronously, so both keys are saved before updateConnectionUi
                // runs.
                hostActivity.prefs.edit().putString("calsrdevicename", hostActivity.deviceName).commit();
                hostActivity.prefs.edit().putString("calsrdevicemac", hostActivity.deviceAddress).commit();
            }
            hostActivity.updateConnectionUi();
            Log.i(CalStepConnectActivity_os43.TAG, "mainactivity:--------ACTION_GATT_SERVICES_DISCOVERED");
            // The services are collected before the delayed record request is queued, and state 20
            // is broadcast last.
            hostActivity.collectGattServices(hostActivity.bleService.getSupportedGattServices());
            hostActivity.requestRecordAfterDelay();
            hostActivity.sendConnectionState(hostActivity.connectState);
            Log.i(CalStepConnectActivity_os43.TAG, "在CAL_ACTION_GATT_SERVICES_DISCOVERED中执行setCharacteristicNotification(true),发现设备，重置时间和发送获取BLE电池电量指令");
        } else if (action.equals("com.step.bluetooth.le.calstep.ACTION_DATA_AVAILABLE")) {
            // The payload is the integer list extra named back. A missing or empty list is
            // skipped, because its first element is needed to choose a handler.
            ArrayList<Integer> notificationData = intent.getIntegerArrayListExtra("back");
            if (notificationData != null && !notificationData.isEmpty()) {
                // the first element is the record type sent by the device
                switch (notificationData.get(0)) {
                    case 129: {
                        Intent in = new Intent();
                        in.setAction("com.evveza.myway.caltabtrip.numberdate");
                        // parseStepRecord is called twice. One result is broadcast to the trip tab
                        // and the other is kept in AppUtil.calDataList.
                        in.putIntegerArrayListExtra("calbacknumberdate", hostActivity.parseStepRecord(notificationData));
                        hostActivity.sendBroadcast(in);
                        AppUtil.calDataList = hostActivity.parseStepRecord(notificationData);
                        break;
                    }
                    case 130: {
                        // Clears the shared vibrate flag before the daily record is stored.
                        AppUtil.vibrateOn = false;
                        hostActivity.userName = hostActivity.prefs.getString("profileusername", "User");

                        SleepDayRecord fetchedSleepDayrecord = new SleepDayRecord();
                        CollectionDao dbSleepDayRecord = new StepDaoImpl(hostActivity.getApplicationContext());
                        // parseTimeRecord returns strings. Element 0 is the date, used as the
                        // lookup key and the update key. Elements 1 to 4 fill the timetravelled,
                        // stepstravelled, caloriesburnt and extravelled columns. The list is
                        // parsed again for each value read.
                        fetchedSleepDayrecord = dbSleepDayRecord.findOne("date = ?", new String[]{hostActivity.parseTimeRecord(notificationData).get(0)});

                        // A null date means no row exists yet for this date, so it is inserted;
                        // otherwise the row with this date is updated.
                        if (fetchedSleepDayrecord.getDate() == null) {
                            ContentValues values = new ContentValues();
                            values.put("userid", hostActivity.userName);
                            values.put("date", hostActivity.parseTimeRecord(notificationData).get(0));
                            values.put("timetravelled", hostActivity.parseTimeRecord(notificationData).get(1));
                            values.put("stepstravelled", hostActivity.parseTimeRecord(notificationData).get(2));
                            values.put("caloriesburnt", hostActivity.parseTimeRecord(notificationData).get(3));
                            values.put("extravelled", hostActivity.parseTimeRecord(notificationData).get(4));
                            dbSleepDayRecord.insert(values);
                            Log.i(CalStepConnectActivity_os43.TAG, "CAL_STEP插入数据成功！" + "values:" + values + "  extravelled:" + hostActivity.parseTimeRecord(notificationData).get(4));
                        } else {
                            //get contentvalues and update the records.
                            ContentValues values = new ContentValues();
                            values.put("userid", hostActivity.userName);
                            values.put("date", hostActivity.parseTimeRecord(notificationData).get(0));
                            values.put("timetravelled", hostActivity.parseTimeRecord(notificationData).get(1));
                            values.put("stepstravelled", hostActivity.parseTimeRecord(notificationData).get(2));
                            values.put("caloriesburnt", hostActivity.parseTimeRecord(notificationData).get(3));
                            values.put("extravelled", hostActivity.parseTimeRecord(notificationData).get(4));

                            // The where clause uses the same date as the lookup, so only the row
                            // just found is rewritten. Insert and update write the same six
                            // columns.
                            dbSleepDayRecord.update(values, "date = ?", new String[]{hostActivity.parseTimeRecord(notificationData).get(0)});
                            Log.i(CalStepConnectActivity_os43.TAG, "-------------CAL_STEP更新数据成功 values:" + values + "  extravelled:" + hostActivity.parseTimeRecord(notificationData).get(4));
                        }
                        Log.i(CalStepConnectActivity_os43.TAG, "cal_step插入/更新成功" + fetchedSleepDayrecord.getDate());

                        // Called with the current totalFinished value; this case does not wait for
                        // sleepFinished.
                        hostActivity.sendSleepFinishBroadcast(hostActivity.totalFinished);
                        break;
                    }
                    case 131: {
                        // parseSleepRecord returns strings. Element 0 is the sleep start time,
                        // used as the lookup key and the update key. Element 1 is the end time.
                        // Element 2 is the fragment value, stored as an integer and tested below.
                        // Element 3 is read only when fragments follow.
                        hostActivity.userName = hostActivity.prefs.getString("profileusername", "User");
                        LookupDao sleepRecordDao = new SleepDao(hostActivity.getApplicationContext());
                        ArrayList<String> lookup_sleepstarttime = hostActivity.parseSleepRecord(notificationData);
                        SleepRecord recored = sleepRecordDao.findOne(lookup_sleepstarttime.get(0));
                        ContentValues values = new ContentValues();
                        values.put("userid", hostActivity.userName);
                        values.put("sleepstartdatetime", lookup_sleepstarttime.get(0));
                        values.put("sleependdatetime", lookup_sleepstarttime.get(1));
                        values.put("fragment", Integer.parseInt(lookup_sleepstarttime.get(2)));
                        Log.i(CalStepConnectActivity_os43.TAG, "cal_sleep:  " + recored);
                        // A missing record, or one with no start time, counts as new and is
                        // inserted. Otherwise the row with the same start time is overwritten with
                        // all four columns.
                        if (recored == null || recored.getStart() == null) {
                            sleepRecordDao.insert(values);
                            Log.i(CalStepConnectActivity_os43.TAG, "cal_sleep_插入数据成功！" + values);
                        } else {
                            sleepRecordDao.update(values, "sleepstartdatetime = ?",
                                    new String[]{lookup_sleepstarttime.get(0)});
                            Log.i(CalStepConnectActivity_os43.TAG, "cal_sleep更新数据成功！" + values);
                        }
                        // A fragment value from 1 to 99 means fragment records follow. For
                        // example, a value of 5 saves element 3 as sleepFragmentIndex, sets
                        // sleepFragmentCount to countBlocks(5) and stores the start time as
                        // fragment_date, which the 134 branch uses as the date for every fragment
                        // it saves. Zero, negative values and values of 100 or more take the else
                        // branch instead.
                        if (Integer.parseInt(lookup_sleepstarttime.get(2)) > 0 && Integer.parseInt(lookup_sleepstarttime.get(2)) < 100) {
                            Log.e(CalStepConnectActivity_os43.TAG, "sleepstarttime:" + lookup_sleepstarttime.get(0) + "--" +
                                    "sleepfragment的byte值是多少：" + Integer.parseInt(lookup_sleepstarttime.get(2)) + "  *********************");

                            CalStepConnectActivity_os43.sleepFragmentIndex = Integer.parseInt(lookup_sleepstarttime.get(3));
                            CalStepConnectActivity_os43.sleepFragmentCount = CalStepConnectActivity_os43.countBlocks(Integer.parseInt(lookup_sleepstarttime.get(2)));
                            CalStepConnectActivity_os43.fragment_date = lookup_sleepstarttime.get(0);
                            // A status refresh is scheduled only when fragments are expected; the
                            // else branch schedules none.
                            hostActivity.scheduleStatusRefresh();

                        } else {
                            // No fragments are expected for this record, so the sleep side is
                            // marked done.
                            hostActivity.sleepFinished = true;
                            // sleepFinished was just set, so this depends only on totalFinished.
                            if (hostActivity.sleepFinished && hostActivity.totalFinished) {
                                hostActivity.sendSleepFinishBroadcast(hostActivity.totalFinished);
                            }
                            Log.e(CalStepConnectActivity_os43.TAG, "cal_sleep_插入/更新完成-------------------------" + "或fragment<0--" + "或fragment>100----" + "byte值为：" + Integer.parseInt(lookup_sleepstarttime.get(2)));
                        }
                        break;
                    }
                    case 132: {
                        // Type 132 hands off to the activity's no-record handling and stores
                        // nothing.
                        hostActivity.onNoRecordError();
                        break;
                    }
                    case 133: {
                        // Type 133 is only logged; nothing is stored or sent.
                        Log.w(CalStepConnectActivity_os43.TAG, "-----------------------------确认收到设备发去手机的确认指令0X85");
                        break;
                    }
                    case 134: {
                        // The check needs four header elements plus as many data elements as the
                        // stated length, with the length clamped to 0 to 16. Length 3 needs 7
                        // elements and length 16 needs 20. A length above 16 also needs only 20,
                        // and a negative length needs only 4. A short record is logged and dropped
                        // before any lookup.
                        if (notificationData.size() < 4
                                || notificationData.size() < 4 + Math.max(0, Math.min(notificationData.get(3), 16))) {
                            Log.w(CalStepConnectActivity_os43.TAG, "sleep fragment record too short: " + notificationData.size());
                            break;
                        }
                        Log.d(CalStepConnectActivity_os43.TAG, "确认收到*****CAL_SLEEP_RECORD_HEADER0X86**************日期:  " + CalStepConnectActivity_os43.fragment_date);
                        hostActivity.userName = hostActivity.prefs.getString("profileusername", "User");

                        ResultDao sleepfragmentDao = new SleepFragmentDao(hostActivity.getApplicationContext());
                        // Looks up an existing fragment by fragment_date (set in the 131 branch),
                        // element 1 (the sleep index) and element 2 (the fragment index). Both
                        // indexes are turned into strings.
                        final SleepFragment oldFragement = sleepfragmentDao.findByKeys(CalStepConnectActivity_os43.fragment_date, notificationData.get(1) + "",
                                notificationData.get(2) + "");

                        ContentValues values = new ContentValues();
                        values.put("userid", hostActivity.userName);
                        values.put("date", CalStepConnectActivity_os43.fragment_date);
                        values.put("sleepindex", notificationData.get(1));
                        values.put("fragmentindex", notificationData.get(2));
                        values.put("fragmentlen", notificationData.get(3));
                        // the fragment length decides how many data values follow
                        switch (notificationData.get(3)) {
                            // Case n copies elements 4 through 3+n into data_0 through data_(n-1).
                            // For example, length 2 stores elements 4 and 5 as data_0 and data_1,
                            // and the check above has already made sure those indexes exist.
                            case 1: {
                                values.put("data_0", notificationData.get(4));
                                break;
                            }
                            case 2: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                break;
                            }
                            case 3: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                break;
                            }
                            case 4: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                break;
                            }
                            case 5: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                break;
                            }
                            case 6: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                break;
                            }
                            case 7: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                break;
                            }
                            case 8: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                break;
                            }
                            case 9: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                break;
                            }
                            case 10: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                values.put("data_9", notificationData.get(13));
                                break;
                            }
                            case 11: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                values.put("data_9", notificationData.get(13));
                                values.put("data_10", notificationData.get(14));
                                break;
                            }
                            case 12: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                values.put("data_9", notificationData.get(13));
                                values.put("data_10", notificationData.get(14));
                                values.put("data_11", notificationData.get(15));

                                break;
                            }
                            case 13: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                values.put("data_9", notificationData.get(13));
                                values.put("data_10", notificationData.get(14));
                                values.put("data_11", notificationData.get(15));
                                values.put("data_12", notificationData.get(16));
                                break;
                            }
                            case 14: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                values.put("data_9", notificationData.get(13));
                                values.put("data_10", notificationData.get(14));
                                values.put("data_11", notificationData.get(15));
                                values.put("data_12", notificationData.get(16));
                                values.put("data_13", notificationData.get(17));
                                break;
                            }
                            case 15: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                values.put("data_9", notificationData.get(13));
                                values.put("data_10", notificationData.get(14));
                                values.put("data_11", notificationData.get(15));
                                values.put("data_12", notificationData.get(16));
                                values.put("data_13", notificationData.get(17));
                                values.put("data_14", notificationData.get(18));
                                break;
                            }
                            case 16: {
                                values.put("data_0", notificationData.get(4));
                                values.put("data_1", notificationData.get(5));
                                values.put("data_2", notificationData.get(6));
                                values.put("data_3", notificationData.get(7));
                                values.put("data_4", notificationData.get(8));
                                values.put("data_5", notificationData.get(9));
                                values.put("data_6", notificationData.get(10));
                                values.put("data_7", notificationData.get(11));
                                values.put("data_8", notificationData.get(12));
                                values.put("data_9", notificationData.get(13));
                                values.put("data_10", notificationData.get(14));
                                values.put("data_11", notificationData.get(15));
                                values.put("data_12", notificationData.get(16));
                                values.put("data_13", notificationData.get(17));
                                values.put("data_14", notificationData.get(18));
                                values.put("data_15", notificationData.get(19));
                                break;
                            }
                            // A length outside 1 to 16 writes no data columns. A zero length is
                            // skipped below, but any other such value, such as 20 or -1, still
                            // stores the header columns.
                            default:
                                break;
                        }

                        // A zero in element 3, the fragment length, stores nothing. Any other
                        // value is inserted or updated.
                        if (notificationData.get(3) == 0) {
                            Log.i(CalStepConnectActivity_os43.TAG, "FragMent长度为零！");
                        } else if (oldFragement == null || oldFragement.getDate() == null) {
                            sleepfragmentDao.insert(values);
                            Log.i(CalStepConnectActivity_os43.TAG, "cal_sleep_FragMent插入数据成功！" + values);
                        } else {
                            // The update matches the same keys as the lookup: date, sleep index
                            // and fragment index.
                            sleepfragmentDao.update(values, "date = ? and sleepindex = ? and fragmentindex = ?",
                                    new String[]{CalStepConnectActivity_os43.fragment_date, notificationData.get(1) + "",
                                            notificationData.get(2) + ""});
                            Log.i(CalStepConnectActivity_os43.TAG, "cal_sleep FragMent更新数据成功！" + values);
                        }

                        // After each fragment the finish broadcast is sent only when both flags
                        // are set. The 131 branch sets sleepFinished when its fragment value is
                        // outside 1 to 99.
                        if (hostActivity.sleepFinished && hostActivity.totalFinished) {
                            hostActivity.sendSleepFinishBroadcast(hostActivity.totalFinished);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        } else if (action.equals("com.evveza.myway.caltabtrip.refresh")) {
            // Cancels and then re-posts the toggle check, so only one run is pending and it moves
            // three minutes past this refresh. After that the step index is logged.
            hostActivity.toggleCheckHandler.removeCallbacks(hostActivity.toggleCheckTask);
            hostActivity.toggleCheckHandler.postDelayed(hostActivity.toggleCheckTask, 180000L);
            hostActivity.logStepIndex();

        } else if (action.equals("com.evveza.myway.caltabsleep.refresh")) {
            // Logs the sleep index first, then re-arms the toggle check the same way the trip
            // refresh does.
            hostActivity.logSleepIndex();
            hostActivity.toggleCheckHandler.removeCallbacks(hostActivity.toggleCheckTask);
            hostActivity.toggleCheckHandler.postDelayed(hostActivity.toggleCheckTask, 180000L);
        } else if (action.equals("com.evveza.myway.profile.calupdateparam")) {
            byte profile_weight;
            byte profile_stride;
            byte target_steps;
            byte target_cals;
            // Each profile value arrives as a byte extra and defaults to 0 when the extra is
            // absent, so a byte holds each of the four values.
            profile_weight = intent.getByteExtra("weight", (byte) 0);
            profile_stride = intent.getByteExtra("stride", (byte) 0);
            target_steps = intent.getByteExtra("awake", (byte) 0);
            target_cals = intent.getByteExtra("rmr", (byte) 0);
            // The params are written to the device only while connectState is 20, the value set
            // once services are discovered.
            if (hostActivity.connectState == 20) {


                hostActivity.bleService.sendUpdateParams(profile_weight, profile_stride, target_steps, target_cals);
            }
            Log.i(CalStepConnectActivity_os43.TAG, "cal_更新个人属性成功");
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing state extra gives BluetoothAdapter.ERROR, which AdapterStateTask ignores
            // because it acts only on STATE_OFF and STATE_ON.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

            // Runs on the UI thread. There AdapterStateTask replaces the activity's adapter field,
            // binds the LE service and may start the scan screen or a scan.
            hostActivity.runOnUiThread(new AdapterStateTask(this,state));
        }
    }
}
