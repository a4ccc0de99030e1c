/*
 * Runs the headband connection screen and copies the band's stored step and sleep records into
 * local database tables. The activity binds HB_BluetoothLeService and registers gattReceiver for
 * the service's broadcasts. dispatchBleMessage takes one device message at a time, a list of
 * Integers whose first element is a type code. It writes the matching row, then calls sendOpcode41
 * for the next record, so each transfer moves forward one reply at a time. The index and count
 * fields hold the position in those sequences, and resetSleepState and resetStepState restore
 * them. refreshUi reads connectionState and the saved device in the "mywaydate" preferences to
 * pick the screen's display state.
 */
package com.evveza.myway.os43.heaband;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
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
import com.evveza.myway.dao.SleepDaoImpl;
import com.evveza.myway.dao.SleepFragmentDaoImpl;
import com.evveza.myway.dao.StepCountDaoImpl;
import com.evveza.myway.dao.StepDetailDao;
import com.evveza.myway.dao2.ItemDao;
import com.evveza.myway.dao2.NamedDao;
import com.evveza.myway.dao2.PairDao;
import com.evveza.myway.dao2.RowDao;
import com.evveza.myway.model.SleepDetail;
import com.evveza.myway.model.SleepFragment2;
import com.evveza.myway.model.SleepSession;
import com.evveza.myway.model.SleepSummary;
import com.evveza.myway.os43.calstep.GattUuidNames;
import com.evveza.myway.setting.SettingsActivity;
import com.spark.myway.heaband.Heaband_MainActivity;
import com.spark.tapcheck.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//HB Connect page
public class HB_ConnectActivity extends Activity implements View.OnClickListener {

    static final String TAG = HB_ConnectActivity.class.getSimpleName();
    /**
     * Static, so this count is shared by all instances and outlives any one activity; message 129
     * sets it from element 1 (steps) and element 2 (sleep) on the next line.
     */
    public static int sleepFragmentCount = 0;
    public static int stepDataCount = 0;

    /**
     * Stays null when the phone has no Bluetooth adapter; setScanning checks for that before using
     * it.
     */
    private BluetoothAdapter bluetoothAdapter;
    private ProgressBar progressBar;

    LinearLayout connectPointLayout;
    LinearLayout backgroundLayout;
    RelativeLayout deviceInfoLayout;
    private Button backButton, forgetButton,
            clearMemoryButton;

    private TextView statusText, deviceNameText, deviceMacText;
    Switch connectSwitch;
    String deviceName, deviceAddress;
    HB_BluetoothLeService bleService;
    BluetoothGattCharacteristic targetCharacteristic;
    /**
     * One inner list of characteristics per GATT service, in the order the services were given;
     * buildServiceList replaces it on each call.
     */
    private ArrayList characteristicLists = new ArrayList();
    // 21: disconnected, 20: connected, 11: services discovered
    int connectionState = 21;

    /**
     * Keys of the name/UUID maps that buildServiceList builds for each service and characteristic.
     */
    private final String nameKey = "NAME";
    private final String uuidKey = "UUID";
    /**
     * Assigned in onCreate; loadSavedDevice, refreshUi and every message branch read it, so none
     * of them may run before onCreate.
     */
    SharedPreferences preferences = null;
    // 5 minutes in milliseconds
    int timeoutMillis = 300000;

    /**
     * Written as "userid" into every stored row; onResume and message 132 replace the placeholder
     * with the profile name, falling back to "User".
     */
    String userName = "---";
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Next sleep record to request once the current one is finished; compared against
     * sleepFragmentCount.
     */
    private int sleepFragmentIndex = 1;
    /**
     * Next slot to request inside the current sleep record. It starts at 2 because message 131
     * requests slot 1 itself.
     */
    private int fragmentSlotIndex = 2;
    /**
     * The sleep record whose slots are being fetched, set in message 131 to sleepFragmentIndex -
     * 1.
     */
    private int sleepIndex = 0;
    /**
     * Number of 16-value slots in the current sleep record, from chunkCount of its length.
     */
    private int sleepSlotCount = 0;
    /**
     * notifySleepDone broadcasts only when this flag and sleepFlowDone are both true; this one is
     * set only after the last sleep record.
     */
    private boolean fragmentsDone = false;
    private boolean sleepFlowDone = false;
    /**
     * Start datetime from the latest 131 summary; message 132 stores it as the "date" of each slot
     * row, so slots must arrive after their summary.
     */
    private String currentSleepDate = "";

    /**
     * Number of step detail records, set by message 129 from element 3.
     */
    private int stepDetailCount = 0;
    /**
     * Next step summary record to request; message 130 advances it while it is below
     * stepDataCount.
     */
    private int stepDataIndex = 1;
    /**
     * Doubles as the record number sent to the band and as the index into stepDates that message
     * 134 uses to date its rows.
     */
    private int stepDetailIndex = 1;
    /**
     * Next chunk inside the current step detail record. It starts at 2 because chunk 1 is
     * requested when a record is entered, and message 134 requests chunks up to 95.
     */
    private int stepChunkIndex = 2;
    /**
     * Dates of step detail records in the order 133 messages arrived; message 134 indexes it with
     * stepDetailIndex.
     */
    ArrayList stepDates = new ArrayList();
    /**
     * How many received detail dates compare at or after syncStartDate; message 133 uses it to
     * choose the first record whose chunks are fetched.
     */
    private int recentStepDayCount = 0;
    /**
     * Compared as a plain string with String.compareTo in message 133, so the order follows the
     * characters of the two strings.
     */
    String syncStartDate = "2011-01-01";

    /**
     * Called after each 131 and 132 message. Once both flags are true, every later call broadcasts
     * again until resetSleepState clears them.
     */
    private void notifySleepDone(Boolean sleepFlowDone, Boolean fragmentsDone) {
        if (sleepFlowDone && fragmentsDone) {
            this.sendBroadcast(new Intent("com.evveza.myway.os43.heaband.finish.sleep.dialog.action"));
        }
    }

    /**
     * Joins the fifth and sixth colon-separated fields, e.g. "AA:BB:CC:DD:EE:FF" gives "EEFF"; an
     * empty address gives "". The address needs at least six fields.
     */
    private String shortMac(String address) {
        if (address.equals("")) {
            return "";
        } else {
            String[] arr = address.split(":");
            return "" + arr[4] + arr[5];
        }
    }

    // Receive Broadcasts from the service of ble afterwards;
    private final BroadcastReceiver gattReceiver = new ActionReceiver(this);

    /**
     * Walks each GATT service and its characteristics. It keeps the characteristic whose UUID
     * equals HB_BluetoothLeService.configCharUuid in targetCharacteristic and rebuilds
     * characteristicLists. A null list returns at once and leaves both fields as they were.
     */
    void buildServiceList(List list) {
        if (list == null) {
            return;
        }

        // Default names handed to GattUuidNames.lookupName for UUIDs it returns no name for.
        final String LOSS_SERVICE_NAME = getResources().getString(R.string.unknown_service);
        final String UNKNOWN_CHARACTER = getResources().getString(R.string.unknown_characteristic);

        ArrayList listOfServiceItems = new ArrayList();
        ArrayList listOfCharacteristicItems = new ArrayList();

        // A new list each call, so characteristics from an earlier discovery do not stay in it.
        characteristicLists = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            BluetoothGattService gattService = (BluetoothGattService) iterator.next();
            HashMap serviceItem = new HashMap();
            String uUid = gattService.getUuid().toString();
            serviceItem.put(nameKey, GattUuidNames.lookupName(uUid, LOSS_SERVICE_NAME));
            serviceItem.put(uuidKey, uUid);
            listOfServiceItems.add(serviceItem);


            ArrayList characteristicItems = new ArrayList();
            List list1 = gattService.getCharacteristics();

            ArrayList characters = new ArrayList();
            for (Iterator iterator1 = list1.iterator(); iterator1.hasNext(); ) {
                final BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) iterator1.next();
                // If several characteristics match, the last one seen wins; if none match,
                // targetCharacteristic keeps its earlier value.
                if (gattCharacteristic.getUuid().equals(HB_BluetoothLeService.configCharUuid)) {
                    targetCharacteristic = gattCharacteristic;
                }
                characters.add(gattCharacteristic);
                HashMap characterItem = new HashMap();
                String uUid1 = gattCharacteristic.getUuid().toString();
                characterItem.put(nameKey, GattUuidNames.lookupName(uUid1, UNKNOWN_CHARACTER));
                characterItem.put(uuidKey, uUid1);
                characteristicItems.add(characterItem);
            }

            characteristicLists.add(characters);
            listOfCharacteristicItems.add(characteristicItems);
        }
    }

    /**
     * The same object is passed to bindService in bindBleService and to unbindService in
     * onDestroy; the unbind needs that same object.
     */
    final ServiceConnection serviceConnection = new BleServiceConnection(this);

    final String serviceClassName = HB_BluetoothLeService.class.getName();

    /**
     * new Handler() uses the looper of the thread that builds the activity, so postTask runs
     * there. syncCurrentTime posts it, and onDestroy removes it.
     */
    Handler postHandler = new Handler();
    Runnable postTask = new CommandRunnable(this);

    /**
     * Its task is removed in onDestroy together with postTask, so neither runs after the activity
     * is gone.
     */
    Handler timerHandler = new Handler();
    Runnable timerTask = new PollRunnable(this);

    private BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback(this);

    /**
     * Stopping must pass the same scanCallback object that started the scan; with a null adapter
     * both calls do nothing.
     */
    void setScanning(boolean enable) {
        if (bluetoothAdapter != null) {
            if (enable) {
                bluetoothAdapter.startLeScan(scanCallback);
            } else {
                bluetoothAdapter.stopLeScan(scanCallback);
            }
        }
    }

    /**
     * Linear search over ActivityManager.RunningServiceInfo entries by component class name; it
     * stops at the first match and returns false for an empty list.
     */
    boolean isServiceRunning(List runningServiceInfos, String ServiceClassName) {
        boolean isRunning = false;
        for (int j = 0; j < runningServiceInfos.size(); j++) {
            if (ServiceClassName.equals(((ActivityManager.RunningServiceInfo) runningServiceInfos.get(j)).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Pads single digits only: 7 gives "07" and 12 gives "12".
     */
    public static String formatTwoDigits(int num) {
        return num < 10 ? ("0" + num) : ("" + num);
    }

    /**
     * Ceiling of totalSize / 16: 40 gives 2 full chunks plus 1 for the remainder, so 3; 32 gives
     * 2; 0 gives 0.
     */
    private int chunkCount(int totalSize) {
        int fullChunks = totalSize / 16;
        return totalSize % 16 != 0 ? fullChunks + 1 : fullChunks;
    }


    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout. All
     * three buttons route to onClick.
     */
    private void bindViews() {
        statusText = (TextView) findViewById(R.id.hb_statusValue);

        connectPointLayout = (LinearLayout) findViewById(R.id.hb_connectpoint);
        backgroundLayout = (LinearLayout) findViewById(R.id.hb_connectbackground_ll);

        deviceNameText = (TextView) findViewById(R.id.hb_devicename);
        deviceMacText = (TextView) findViewById(R.id.hb_devicemac);
        deviceInfoLayout = (RelativeLayout) findViewById(R.id.hb_deviceinfo);

        backButton = (Button) findViewById(R.id.hb_connect_back);
        backButton.setOnClickListener(this);
        forgetButton = (Button) findViewById(R.id.hb_forget);
        forgetButton.setOnClickListener(this);
        clearMemoryButton = (Button) findViewById(R.id.hb_clearmemory);
        clearMemoryButton.setOnClickListener(this);

        connectSwitch = (Switch) findViewById(R.id.hb_switch);
        progressBar = (ProgressBar) findViewById(R.id.hb_progressBar);

        connectSwitch.setOnCheckedChangeListener(new AutoConnectSwitchListener(this));
    }

    /**
     * Collects the service's connection and data actions, adapter on/off changes and several app
     * update actions into the one filter used for gattReceiver.
     */
    private static IntentFilter buildIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.spark.myway.heaband.update.sleep.data");
        intentFilter.addAction("com.spark.myway.heaband.update.step.data");
        intentFilter.addAction("com.evveza.myway.os43.heaband.update.param");
        intentFilter.addAction("com.spark.myway.heaband.update_target_action");
        intentFilter.addAction("com.spark.myway.heaband.silent.alarm.activity.update.silent");
        return intentFilter;
    }

    /**
     * A saved address overwrites deviceName and deviceAddress; with none saved they keep their
     * current values. The receiver is registered here, so onDestroy's unregister depends on this
     * call having run.
     */
    private void loadSavedDevice() {
        if (!preferences.getString("hb_deviceaddress", "").equals("")) {
            deviceAddress = preferences.getString("hb_deviceaddress", "");
            deviceName = preferences.getString("hb_device_name", "");
        }
        registerReceiver(this.gattReceiver, buildIntentFilter());
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it is not
     * running; the bound instance reaches this activity through serviceConnection.
     */
    final void bindBleService() {
        Intent gattServiceIntent = new Intent(this, HB_BluetoothLeService.class);
        bindService(gattServiceIntent, this.serviceConnection, 1);
    }

    /**
     * Builds a four-element list: start text, end text, length text and total text. Start is "20"
     * + p6 + "-" + p5 + "-" + p4 + " " + p3 + ":" + p2, each part padded by formatTwoDigits; end
     * uses p11 down to p7 in the same way. Length is AppUtil.combineBytes(p12, p13) and total is
     * p1, both as strings. Message 131 reads start, end and length.
     */
    public ArrayList parseSleepSummary(ArrayList list) {
        ArrayList listSleepDetail = new ArrayList();
        String taccountend = formatTwoDigits(((Integer) list.get(2)).intValue());
        String yaccountend = formatTwoDigits(((Integer) list.get(3)).intValue());
        String maccountend = formatTwoDigits(((Integer) list.get(4)).intValue());
        String daccountend = formatTwoDigits(((Integer) list.get(5)).intValue());
        String haccountend = "20" + formatTwoDigits(((Integer) list.get(6)).intValue());

        String taccountstop = formatTwoDigits(((Integer) list.get(7)).intValue());
        String yaccountstop = formatTwoDigits(((Integer) list.get(8)).intValue());
        String maccountstop = formatTwoDigits(((Integer) list.get(9)).intValue());
        String daccountstop = formatTwoDigits(((Integer) list.get(10)).intValue());
        String haccountstop = "20" + formatTwoDigits(((Integer) list.get(11)).intValue());

        int eacain = (Integer) list.get(12);
        int bacain = (Integer) list.get(13);
        int totalSlot = (Integer) list.get(1);
        int totalslct = AppUtil.combineBytes(eacain, bacain);

        String totalslc = "" + totalslct;

        String sleepata = haccountend + "-" + daccountend + "-" + maccountend
                + " " + yaccountend + ":" + taccountend;
        String sleepstop = haccountstop + "-" + daccountstop + "-"
                + maccountstop + " " + yaccountstop + ":"
                + taccountstop;
        listSleepDetail.add(sleepata);
        listSleepDetail.add(sleepstop);
        listSleepDetail.add(totalslc);
        listSleepDetail.add("" + totalSlot);
        return listSleepDetail;
    }

    /**
     * Element 0 picks the branch, and type codes other than 129 to 134 are ignored. Each data
     * branch stores one record, then either requests the next one with sendOpcode41 or sends a
     * finish broadcast.
     */
    final void dispatchBleMessage(ArrayList notificationMsg) {
        int action = (Integer) notificationMsg.get(0);
        switch (action) {
            case 129:
                // Element 4 is not read; element 5 is saved under "hbLastPower".
                stepDataCount = (Integer) notificationMsg.get(1);
                sleepFragmentCount = (Integer) notificationMsg.get(2);
                stepDetailCount = (Integer) notificationMsg.get(3);
                int currentLevel = (Integer) notificationMsg.get(5);
                preferences.edit().putInt("hbLastPower", currentLevel).commit();
                break;
            case 130:
                // This date keys the step row, so two summaries with the same date share one row.
                String stepDate = buildDateString(notificationMsg);

                SleepSummary existingStep = new SleepSummary();
                ItemDao stepCountDao = new StepCountDaoImpl(getApplicationContext());
                existingStep = stepCountDao.findOne("date=?", new String[]{stepDate});
                ArrayList stepRow = parseStepSummary(notificationMsg);

                ContentValues stepContent = new ContentValues();
                stepContent.put("userid", userName);
                stepContent.put("date", stepDate);
                stepContent.put("timetravelled", (Integer) stepRow.get(1));
                stepContent.put("stepstravelled", (Integer) stepRow.get(2));
                stepContent.put("caloriesburnt", (Integer) stepRow.get(3));
                stepContent.put("extravelled", (Integer) stepRow.get(4));
                stepContent.put("distance", (Integer) stepRow.get(5));
                stepContent.put("floors", (Integer) stepRow.get(6));

                // A stored row for this date is the existence test. None inserts a new row for
                // this date; otherwise the existing one is updated.
                if (stepCountDao.loadList(stepDate).isEmpty()) {
                    boolean inserted = stepCountDao.insert(stepContent);
                    Log.i(TAG, "insert step data to db is success?" + inserted);
                } else {
                    String stepWhere = "date=?";
                    String[] stepArgs = new String[]{stepDate};
                    boolean updated = stepCountDao.update(stepContent, stepWhere, stepArgs);
                    Log.i(TAG, "update step data to db is success?" + updated);
                }
                // With stepDataCount 3, the replies seen with stepDataIndex 1 and 2 each request
                // the next record. The reply seen at 3 takes the else branches. BT-008 ends the
                // step dialog there; other devices go on to step detail with sendOpcode41(3, 0,
                // 0).
                if (stepDataIndex < stepDataCount) {
                    bleService.sendOpcode41(1, stepDataIndex, 0);
                    stepDataIndex++;
                } else if (deviceName.equalsIgnoreCase("BT-008")) {
                    this.sendBroadcast(new Intent("com.evveza.myway.os43.heaband.finish.step.dialog.action"));
                } else {
                    bleService.sendOpcode41(3, 0, 0);
                }
                break;
            case 131:
                // The summary's start datetime is the key: a row with a non-null date is updated
                // in place, otherwise a new row is inserted.
                ArrayList sleepFragmentSummary = parseSleepSummary(notificationMsg);
                NamedDao sleepDao = new SleepDaoImpl(getApplicationContext());

                SleepSession existingSleep = sleepDao.findOne((String) sleepFragmentSummary.get(0));
                ContentValues sleepContent = new ContentValues();
                sleepContent.put("userid", userName);
                sleepContent.put("sleepstartdatetime", (String) sleepFragmentSummary.get(0));
                sleepContent.put("sleependdatetime", (String) sleepFragmentSummary.get(1));
                sleepContent.put("fragment", Integer.parseInt((String) sleepFragmentSummary.get(2)));

                Log.i(TAG, "old sleep data:  " + existingSleep);

                if (existingSleep != null && existingSleep.getDate() != null) {
                    String sleepWhere = "sleepstartdatetime = ?";
                    String[] sleepArgs = new String[]{(String) sleepFragmentSummary.get(0)};
                    boolean updated = sleepDao.update(sleepContent, sleepWhere, sleepArgs);
                    Log.v(TAG, " update data to HbSleepDao is success?" + updated);
                } else {
                    boolean inserted = sleepDao.insert(sleepContent);
                    Log.v(TAG, "insert data to HbSleepDao is success?" + inserted);
                }
                currentSleepDate = (String) sleepFragmentSummary.get(0);
                int fragmentLength = Integer.parseInt((String) sleepFragmentSummary.get(2));
                // A length of 1 to 74 means the record's slots are fetched first. For length 40,
                // chunkCount gives 3; slot 1 is requested here and slots 2 and 3 come from message
                // 132. The break skips notifySleepDone until the slots are done. Any other length
                // moves straight on to the next record.
                if (fragmentLength > 0 && fragmentLength < 75) {
                    // Assumes the record just received is the one before sleepFragmentIndex, i.e.
                    // records arrive in request order.
                    sleepIndex = sleepFragmentIndex - 1;
                    sleepSlotCount = chunkCount(fragmentLength);
                    fragmentSlotIndex = 2;
                    bleService.sendOpcode41(2, sleepIndex, 1);
                    break;
                }
                if (sleepFragmentIndex < sleepFragmentCount) {
                    bleService.sendOpcode41(2, sleepFragmentIndex, 0);
                    sleepFragmentIndex++;
                } else {
                    // Both flags are set together, so a last record without slots ends the sleep
                    // flow at once.
                    fragmentsDone = true;
                    sleepFlowDone = true;
                }
                notifySleepDone(sleepFlowDone, fragmentsDone);
                break;
            case 132:
                userName = preferences.getString("profileusername", "User");
                RowDao sleepFragmentDao = new SleepFragmentDaoImpl(
                        getApplicationContext());
                // A slot row is identified by currentSleepDate, sleep index (element 1) and slot
                // index (element 2).
                SleepFragment2 existingFragment = sleepFragmentDao.findOneByKeys(currentSleepDate, "" + notificationMsg.get(1), "" + notificationMsg.get(2));
                ContentValues fragmentContent = new ContentValues();
                fragmentContent.put("userid", userName);
                fragmentContent.put("date", currentSleepDate);
                fragmentContent.put("sleepindex", (Integer) notificationMsg.get(1));
                fragmentContent.put("fragmentindex", (Integer) notificationMsg.get(2));
                fragmentContent.put("fragmentlen", (Integer) notificationMsg.get(3));

                // Falls through on purpose: slot length n fills data_(n-1) down to data_0 from
                // elements n+3 down to 4. Length 3 stores elements 6, 5 and 4 as data_2, data_1
                // and data_0. A length outside 1 to 16 stores no data columns.
                switch ((Integer) notificationMsg.get(3)) {
                    case 16:
                        fragmentContent.put("data_15", (Integer) notificationMsg.get(19));
                    case 15:
                        fragmentContent.put("data_14", (Integer) notificationMsg.get(18));
                    case 14:
                        fragmentContent.put("data_13", (Integer) notificationMsg.get(17));
                    case 13:
                        fragmentContent.put("data_12", (Integer) notificationMsg.get(16));
                    case 12:
                        fragmentContent.put("data_11", (Integer) notificationMsg.get(15));
                    case 11:
                        fragmentContent.put("data_10", (Integer) notificationMsg.get(14));
                    case 10:
                        fragmentContent.put("data_9", (Integer) notificationMsg.get(13));
                    case 9:
                        fragmentContent.put("data_8", (Integer) notificationMsg.get(12));
                    case 8:
                        fragmentContent.put("data_7", (Integer) notificationMsg.get(11));
                    case 7:
                        fragmentContent.put("data_6", (Integer) notificationMsg.get(10));
                    case 6:
                        fragmentContent.put("data_5", (Integer) notificationMsg.get(9));
                    case 5:
                        fragmentContent.put("data_4", (Integer) notificationMsg.get(8));
                    case 4:
                        fragmentContent.put("data_3", (Integer) notificationMsg.get(7));
                    case 3:
                        fragmentContent.put("data_2", (Integer) notificationMsg.get(6));
                    case 2:
                        fragmentContent.put("data_1", (Integer) notificationMsg.get(5));
                    case 1:
                        fragmentContent.put("data_0", (Integer) notificationMsg.get(4));
                }

                // A slot index of 0 is only logged and not written, but the request logic below
                // still runs.
                if ((Integer) notificationMsg.get(2) == 0) {
                    Log.e(TAG, "FragMent length is zero！");
                } else if (existingFragment != null && existingFragment.getUserId() != null && existingFragment.getDate() != null) {
                    String fragmentWhere = "date = ? and sleepindex = ? and fragmentindex = ?";
                    String[] fragmentArgs = new String[]{currentSleepDate, "" + notificationMsg.get(1), "" + notificationMsg.get(2)};
                    boolean updated = sleepFragmentDao.update(fragmentContent, fragmentWhere, fragmentArgs);
                    Log.v(TAG, "update data to HbSleepFragmentDao is success?" + updated);
                } else {
                    boolean inserted = sleepFragmentDao.insert(fragmentContent);
                    Log.v(TAG, "insert data to HbSleepFragmentDao is success?" + inserted);
                }
                // After the last slot, sleepFlowDone stays true even when more records remain, and
                // fragmentsDone turns true only after the final record. So the broadcast fires
                // only after both are true.
                if (fragmentSlotIndex <= sleepSlotCount) {
                    bleService.sendOpcode41(2, sleepIndex, fragmentSlotIndex);
                    fragmentSlotIndex++;
                } else {
                    if (sleepFragmentIndex < sleepFragmentCount) {
                        bleService.sendOpcode41(2, sleepFragmentIndex, 0);
                        sleepFragmentIndex++;
                    } else {
                        fragmentsDone = true;
                    }
                    sleepFlowDone = true;
                }
                notifySleepDone(sleepFlowDone, fragmentsDone);
                break;
            case 133:
                // Each header is appended to stepDates, so list position n holds the date of the
                // (n+1)th header received.
                String detailDate = buildDateString(notificationMsg);
                stepDates.add(detailDate);
                // Of the dates at or after syncStartDate, the last one received is saved in
                // preferences.
                if (detailDate.compareTo(syncStartDate) >= 0) {
                    recentStepDayCount++;
                    preferences.edit().putString("com.evveza.myway.os43.heaband.last.date", detailDate).commit();
                }
                Log.e(TAG, "" + detailDate.compareTo(syncStartDate) + syncStartDate + "  stepDetailDate:" + detailDate + "  setIndecateIndex:" + recentStepDayCount);
                if (stepDetailIndex < stepDetailCount) {
                    bleService.sendOpcode41(3, stepDetailIndex, 0);
                    stepDetailIndex++;
                } else {
                    // With stepDetailCount 10 and recentStepDayCount 3, chunk fetching starts at
                    // record 7 and, via message 134, covers records 7, 8 and 9.
                    stepDetailIndex = stepDetailCount - recentStepDayCount;
                    bleService.sendOpcode41(3, stepDetailIndex, 1);
                }
                break;
            case 134:
                ArrayList stepDetail = parseStepDetail(notificationMsg);
                PairDao stepDetailDao = new StepDetailDao(getApplicationContext());
                SleepDetail existingDetail = new SleepDetail();
                // stepDetailIndex must still point into stepDates; it is both the date key and the
                // record being fetched.
                existingDetail = stepDetailDao.findPair((String) stepDates.get(stepDetailIndex), "" + stepDetail.get(1));

                ContentValues stepDetailContent = new ContentValues();
                stepDetailContent.put("userid", userName);
                stepDetailContent.put("date", (String) stepDates.get(stepDetailIndex));
                stepDetailContent.put("slotindex", (Integer) stepDetail.get(1));
                stepDetailContent.put("mins", (Integer) stepDetail.get(2));
                stepDetailContent.put("step", (Integer) stepDetail.get(3));
                stepDetailContent.put("kcal", (Integer) stepDetail.get(4));
                stepDetailContent.put("ex", (Integer) stepDetail.get(5));
                stepDetailContent.put("floors", (Integer) stepDetail.get(6));

                if (existingDetail != null && existingDetail.getTitle() != null) {
                    String detailWhere = "date=? and slotindex=?";
                    String[] detailArgs = new String[]{(String) stepDates.get(stepDetailIndex), "" + stepDetail.get(1)};
                    boolean updated = stepDetailDao.update(stepDetailContent, detailWhere, detailArgs);
                    Log.v(TAG, " update data to HbStepDetailDao is success?" + updated);
                } else {
                    boolean inserted = stepDetailDao.insert(stepDetailContent);
                    Log.v(TAG, "insert data to HbStepDetailDao is success?" + inserted);
                }

                // Chunk 1 comes from the request that entered the record, and chunks 2 to 95 are
                // requested here, so each record takes 95 replies. After that the chunk counter
                // returns to 2 and the next record's chunk 1 is requested, or the step dialog
                // finish broadcast is sent after the last record.
                if (stepChunkIndex < 96) {
                    bleService.sendOpcode41(3, stepDetailIndex, stepChunkIndex);
                    stepChunkIndex++;
                } else {
                    stepChunkIndex = 2;
                    stepDetailIndex++;
                    if (stepDetailIndex < stepDetailCount) {
                        bleService.sendOpcode41(3, stepDetailIndex, 1);
                    } else {
                        this.sendBroadcast(new Intent("com.evveza.myway.os43.heaband.finish.step.dialog.action"));
                    }
                }
                break;
        }
    }

    /**
     * Needs a bound bleService. postTask runs 700 ms after the time is sent and is cancelled if
     * the activity is destroyed first.
     */
    public void syncCurrentTime() {
        bleService.sendCurrentTime();
        postHandler.postDelayed(postTask, 700);
    }

    /**
     * Builds [p1, combineBytes(p5,p6), combineFourBytes(p7..p10), combineBytes(p11,p12),
     * combineBytes(p13,p14), combineBytes(p15,p16), floors]. Message 130 reads these as time,
     * steps, calories, ex, distance and floors. Elements 2 to 4 are not read. deviceName must be
     * non-null here.
     */
    public ArrayList parseStepSummary(ArrayList arrayList) {
        ArrayList sleepStepSummary = new ArrayList();
        int fragtotal = (Integer) arrayList.get(1);
        int ta = (Integer) arrayList.get(5);
        int ya = (Integer) arrayList.get(6);
        int ma = (Integer) arrayList.get(7);
        int da = (Integer) arrayList.get(8);
        int ha = (Integer) arrayList.get(9);
        int ea = (Integer) arrayList.get(10);
        int ba = (Integer) arrayList.get(11);
        int eacia = (Integer) arrayList.get(12);
        int bacia = (Integer) arrayList.get(13);
        int bacip = (Integer) arrayList.get(14);
        int dacip = (Integer) arrayList.get(15);
        int eacip = (Integer) arrayList.get(16);
        int fradex = (Integer) arrayList.get(17);
        int gradex = (Integer) arrayList.get(18);

        sleepStepSummary.add(fragtotal);

        // When p11 and p12 are both 255, all six values are stored as 0.
        if (ba == 255 && eacia == 255) {
            sleepStepSummary.add(0);
            sleepStepSummary.add(0);
            sleepStepSummary.add(0);
            sleepStepSummary.add(0);
            sleepStepSummary.add(0);
            sleepStepSummary.add(0);
        } else if (deviceName.equalsIgnoreCase("BT-008")) {
            sleepStepSummary.add(AppUtil.combineBytes(ta, ya));
            sleepStepSummary.add(AppUtil.combineFourBytes(ma, da, ha, ea));
            sleepStepSummary.add(AppUtil.combineBytes(ba, eacia));
            sleepStepSummary.add(AppUtil.combineBytes(bacia, bacip));
            sleepStepSummary.add(AppUtil.combineBytes(dacip, eacip));
            sleepStepSummary.add(0);
        } else {
            sleepStepSummary.add(AppUtil.combineBytes(ta, ya));
            sleepStepSummary.add(AppUtil.combineFourBytes(ma, da, ha, ea));
            sleepStepSummary.add(AppUtil.combineBytes(ba, eacia));
            sleepStepSummary.add(AppUtil.combineBytes(bacia, bacip));
            sleepStepSummary.add(AppUtil.combineBytes(dacip, eacip));
            int floor = AppUtil.combineBytes(fradex, gradex);
            if (255 != floor) {
                sleepStepSummary.add(floor);
            } else {
                sleepStepSummary.add(0);
            }
        }
        return sleepStepSummary;
    }


    /**
     * Builds [p1, p2, p3, combineBytes(p4,p5), combineBytes(p6,p7), p8, p9]. p9 becomes 0 when it
     * is 255, and when p3 is 255 all five values after p2 are 0. Message 134 reads entries 1 to 6
     * as slot index, mins, step, kcal, ex and floors.
     */
    public ArrayList parseStepDetail(ArrayList arrayList) {
        ArrayList stepDetail = new ArrayList();
        int slotcount = (Integer) arrayList.get(1);
        int slotindex = (Integer) arrayList.get(2);
        int slotstepmin = (Integer) arrayList.get(3);
        int slotstepst = (Integer) arrayList.get(4);
        int slotstepse = (Integer) arrayList.get(5);
        int slotadecst = (Integer) arrayList.get(6);
        int slotadecse = (Integer) arrayList.get(7);
        int slotfll = (Integer) arrayList.get(8);
        int slotfls = (Integer) arrayList.get(9);
        stepDetail.add(slotcount);
        stepDetail.add(slotindex);
        if (slotstepmin != 255) {
            stepDetail.add(slotstepmin);
            stepDetail.add(AppUtil.combineBytes(slotstepst, slotstepse));
            stepDetail.add(AppUtil.combineBytes(slotadecst, slotadecse));
            stepDetail.add(slotfll);
            if (slotfls != 255) {
                stepDetail.add(slotfls);
            } else {
                stepDetail.add(0);
            }
        } else {
            stepDetail.add(0);
            stepDetail.add(0);
            stepDetail.add(0);
            stepDetail.add(0);
            stepDetail.add(0);
        }
        return stepDetail;
    }

    /**
     * Builds "20" + position 4, followed by positions 3 and 2 formatted by
     * AppUtil.padTwoDigits, joined by dashes. The result keys step rows and feeds the
     * recent-day test in case 133.
     */
    public String buildDateString(ArrayList arrayList) {
        String cia = AppUtil.padTwoDigits(((Integer) arrayList.get(2)).intValue());
        String dia = AppUtil.padTwoDigits(((Integer) arrayList.get(3)).intValue());
        String eia = "20" + ((Integer) arrayList.get(4)).intValue();
        String mseb = eia + "-" + dia + "-" + cia;
        return mseb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, and preferences has to be set
        // before loadSavedDevice and refreshUi read it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.i(TAG, "onCreate");

        setContentView(R.layout.hb_connect_activity);
        ActivityRegistry.getInstance().addActivity(this);

        // Flags are added as bits: MODE_PRIVATE is 0, so the sum is MODE_MULTI_PROCESS.
        preferences = getSharedPreferences("mywaydate", Context.MODE_PRIVATE
                + Context.MODE_MULTI_PROCESS);

        loadSavedDevice();

        bindViews();
        refreshUi();

        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported,
                    Toast.LENGTH_SHORT).show();
            // finish() only schedules closing, so the rest of onCreate still runs after it.
            finish();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(
                Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            Toast.makeText(this,
                    R.string.error_bluetooth_not_supported,
                    Toast.LENGTH_SHORT).show();
            finish();
        } else if (AppUtil.headbandConnectFirstStart) {
            AppUtil.headbandConnectFirstStart = false;
            startActivity(new Intent(this, Heaband_MainActivity.class));
        }
    }

    /**
     * Picks one of three displays: connected (state 20), no saved address, or a saved address
     * while not connected, which shows "connecting" with the saved name and the shortMac suffix.
     * It re-enables the switch that onResume may have locked.
     */
    final void refreshUi() {

        progressBar.setVisibility(-1);
        deviceMacText.setVisibility(View.VISIBLE);
        connectSwitch.setClickable(true);
        if (connectionState == 20) {
            connectSwitch.setChecked(true);
            connectPointLayout.setVisibility(View.VISIBLE);
            try {
                // Loading the background drawable can run out of memory; the error is logged and
                // the old background stays.
                backgroundLayout.setBackground(getResources().getDrawable(
                        R.drawable.hbbackground_on));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            deviceNameText.setText("Name:" + deviceName + "  " + shortMac(preferences.getString("hb_deviceaddress", "")));
            deviceMacText.setText(R.string.paired);
            statusText.setText(R.string.connected);

            deviceInfoLayout.setVisibility(View.VISIBLE);
            forgetButton.setVisibility(View.VISIBLE);
            clearMemoryButton.setVisibility(View.VISIBLE);
        } else {
            if (preferences.getString("hb_deviceaddress", "").equals("")) {
                connectPointLayout.setVisibility(View.INVISIBLE);
                try {
                    backgroundLayout.setBackground(getResources().getDrawable(
                            R.drawable.hbbackground_off));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                deviceInfoLayout.setVisibility(View.INVISIBLE);
                forgetButton.setVisibility(View.INVISIBLE);
                clearMemoryButton.setVisibility(View.INVISIBLE);
                statusText.setText(R.string.disconnect);
            } else {
                connectPointLayout.setVisibility(View.INVISIBLE);
                backgroundLayout.setBackground(
                        getResources().getDrawable(R.drawable.hbbackground_off));
                deviceInfoLayout.setVisibility(View.VISIBLE);
                forgetButton.setVisibility(View.VISIBLE);
                clearMemoryButton.setVisibility(View.INVISIBLE);
                deviceNameText.setText("Name:" +
                        preferences.getString("hb_device_name", "") + "  " +
                        shortMac(preferences.getString("hb_deviceaddress", "")));
                deviceMacText.setText(R.string.paired);
                statusText.setText(R.string.connecting);
            }
        }
    }

    /**
     * The saved device is cleared first, so refreshUi, called here or later, sees no address. A
     * disconnect request is sent only when state is 20 or 11; otherwise the display is refreshed
     * here. setChecked(false) also fires the switch's change listener.
     */
    final void disconnectDevice() {
        preferences.edit().putString("hb_device_name", "").commit();
        preferences.edit().putString("hb_deviceaddress", "")
                .commit();
        if (connectionState == 20 || connectionState == 11) {
            bleService.disconnect();
        } else {
            refreshUi();
        }
        HB_BluetoothLeService.connectedAddress = "";
        if (connectSwitch.isChecked()) {
            connectSwitch.setChecked(false);
        }
    }

    /**
     * Restores the same values the sleep fields start with, so a new sleep sync begins at record 1
     * and slot 2.
     */
    final void resetSleepState() {
        sleepFlowDone = false;
        fragmentsDone = false;
        sleepFragmentIndex = 1;
        fragmentSlotIndex = 2;
        sleepIndex = 0;
        sleepSlotCount = 0;
    }

    /**
     * stepChunkIndex and stepDetailCount are not touched here; message 134 resets the chunk index
     * itself after each record.
     */
    final void resetStepState() {
        stepDataIndex = 1;
        stepDetailIndex = 1;
        stepDates.clear();
        recentStepDayCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Stops the scan and removes pending tasks before unregistering and unbinding, so no
        // callback reaches a destroyed activity.
        setScanning(false);
        timerHandler.removeCallbacks(timerTask);
        postHandler.removeCallbacks(postTask);
        AppUtil.headbandConnected = false;
        unregisterReceiver(gattReceiver);
        // bleService is non-null only after binding; any error from unbinding is logged and
        // skipped.
        if (bleService != null) {
            try {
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
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        userName = preferences.getString("profileusername", "User");
        // Setting the switch here also runs its change listener on each resume.
        connectSwitch.setChecked(true);
        // This is a one-shot request. The flag is cleared, the name and address come from
        // AppUtil.headbandName and AppUtil.headbandAddress, and the switch stays locked until refreshUi
        // makes it clickable again.
        if (AppUtil.headbandSelected && connectionState == 21) {
            AppUtil.headbandSelected = false;
            deviceInfoLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(R.string.connecting);
            deviceMacText.setVisibility(-1);
            connectSwitch.setClickable(false);
            deviceName = AppUtil.headbandName;
            deviceAddress = AppUtil.headbandAddress;
            Log.i(TAG, "mDeviceName: " + deviceName + "     mDeviceAddress: " + deviceAddress);
            bindBleService();
        } else if (AppUtil.headbandAddress.equalsIgnoreCase("1") && connectionState == 21) {
            connectSwitch.setChecked(false);
            AppUtil.headbandAddress = "";
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SettingsActivity.class));
        if (preferences.getString("hb_deviceaddress", "").equals("")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hb_connect_back:
                startActivity(new Intent(HB_ConnectActivity.this,
                        SettingsActivity.class));
                if (preferences.getString("hb_deviceaddress", "").equals("")) {
                    finish();
                }
                break;
            case R.id.hb_forget:
                // Yes runs ConfirmClickListener; No passes null, which just closes the dialog.
                new AlertDialog.Builder(HB_ConnectActivity.this)
                        .setTitle(R.string.connect_forgetdevice)
                        .setMessage(getString(R.string.connect_forgetdevice_message))
                        .setPositiveButton(R.string.yes, new ConfirmClickListener(this))
                        .setNegativeButton(R.string.no, null).show();
                break;
            case R.id.hb_clearmemory:
                // Yes runs DisconnectClickListener; No passes null and only closes the dialog.
                new AlertDialog.Builder(HB_ConnectActivity.this)
                        .setTitle(R.string.connect_clearmemory)
                        .setMessage(
                                R.string.connect_clearmemory_message)
                        .setPositiveButton(R.string.yes, new DisconnectClickListener(this))
                        .setNegativeButton(R.string.no, null).show();
                break;
            default:
                break;
        }
    }
}
