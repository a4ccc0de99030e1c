/*
 * Shows a screen where the user enters a product ID in four boxes and a password to register, or
 * skips registration. The ID is checked with a sum check and an XOR check against a 36-character
 * table. init looks up the views, bind attaches the input listeners, and both buttons send their
 * clicks to onClick. The register button runs a runnable built with this activity. The skip button
 * picks the next screen from a static first-start flag and a stored device MAC. The nonce and
 * timestamp helpers and the two dialog builders are package-visible so that collaborator classes
 * holding this activity can use them.
 */
package com.evveza.myway.japanese.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.cal.Tab_CalContentActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.os43.calstep.CalStepConnectActivity_os43;
import com.spark.tapcheck.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Japan_Cal_Register_Activity extends Activity implements
        View.OnClickListener {

    /**
     * The four boxes hold consecutive parts of one ID. CheckID joins them in order 1 to 4, so the
     * character positions it tests count across all four boxes, not within one box.
     */
    EditText trip_id_et1;
    EditText trip_id_et2;
    EditText trip_id_et3;
    EditText trip_id_et4;

    EditText setting_cal_register_tripid_password_et;

    /* 跳過註冊 */
    Button activity_cal_register_japan_skip;
    Button activity_cal_register_japan_register;

    /* 跳過註冊旗標，由 Intent 的 JAPAN_REGISTER_SKIP 取得 */
    private int skip = 0;

    /* 以 "-" 連接四段的商品 ID碼 */
    String register_id = null;
    SharedPreferences prefs;

    String password = "";
    boolean idValid = false;
    boolean passwordComplete = false;
    /* id碼是否符合 */
    boolean id_code = false;

    /**
     * Default for the stored-MAC lookup, so a missing key reads the same as a stored empty value.
     */
    private static final String SR_MAC_EMPTY = "";

    /**
     * Distance from an upper-case ASCII letter to its lower-case form, used only by toLowerAscii.
     */
    private static final int LOWER_CASE_SHIFT = 32;
    private static final char UPPER_CASE_A = 'A';
    private static final char UPPER_CASE_Z = 'Z';
    /**
     * Character i of this table is the expected check character for remainder i. For example,
     * remainder 3 maps to '3' and remainder 28 maps to 's'.
     */
    private static final String ID_CHAR_TABLE = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final int ID_CHAR_CHECKSUM_GROUP_SIZE = 36;

    /**
     * The Thread is built once per activity instance and is never started. onClick calls its run()
     * directly, so the runnable executes on the UI thread on every click of the register button.
     */
    private Thread checkRegisterThread = new Thread(new RegisterCheckRunnable(this));

    Handler checkStateHandler = new RegisterStateHandler(this);

    Handler registerResultHandler = new RegisterResponseHandler(this);

    /* 大寫英文字母轉為小寫，其餘不變 */
    private int toLowerAscii(int codePoint) {
        // Only code points from 'A' to 'Z' are shifted ('Q' becomes 'q'). Digits, lower-case
        // letters and any other character come back unchanged.
        return codePoint >= UPPER_CASE_A && codePoint <= UPPER_CASE_Z ? codePoint + LOWER_CASE_SHIFT : codePoint;
    }

    /**
     * Plain message dialog whose OK button is handled by a listener that is given this activity.
     * showSuccessDialog differs only in the listener it attaches.
     */
    final void showDialog(String Title, String Message) {
        new AlertDialog.Builder(this).setTitle(Title).setMessage(Message)
                .setPositiveButton(R.string.trip_page1_target_dialog_OK, new RegisterNoOpClickListener(this))
                .show();
    }

    /**
     * Fields are assigned before bind() because bind() attaches listeners to those same fields.
     */
    private void init() {
        trip_id_et1 = (EditText) findViewById(R.id.cal_register_id_pw1);
        trip_id_et2 = (EditText) findViewById(R.id.cal_register_id_pw2);
        trip_id_et3 = (EditText) findViewById(R.id.cal_register_id_pw3);
        trip_id_et4 = (EditText) findViewById(R.id.cal_register_id_pw4);
        setting_cal_register_tripid_password_et = (EditText) findViewById(R.id.setting_cal_register_tripid_password_et);
        bind();

        activity_cal_register_japan_skip = (Button) findViewById(R.id.activity_cal_register_japan_skip);
        activity_cal_register_japan_register = (Button) findViewById(R.id.activity_cal_register_japan_register);
        activity_cal_register_japan_skip.setOnClickListener(this);
        activity_cal_register_japan_register.setOnClickListener(this);

        // skip is 0 when the launching Intent carries no JAPAN_REGISTER_SKIP extra.
        skip = getIntent().getIntExtra("JAPAN_REGISTER_SKIP", 0);

        // MODE_MULTI_PROCESS makes the preferences reload if another process has changed the
        // "mywaydate" file.
        prefs = getSharedPreferences("mywaydate", Activity.MODE_MULTI_PROCESS);
    }

    final void showSuccessDialog(String Title, String Message) {
        new AlertDialog.Builder(this).setTitle(Title).setMessage(Message)
                .setPositiveButton(R.string.trip_page1_target_dialog_OK, new RegisterNavigationClickListener(this))
                .show();
    }

    private void bind() {
        trip_id_et1.addTextChangedListener(new CalIdPartWatcher1(this));
        trip_id_et2.addTextChangedListener(new CalIdPartWatcher2(this));
        trip_id_et3.addTextChangedListener(new CalIdPartWatcher3(this));
        trip_id_et4.addTextChangedListener(new CalIdPartWatcher4(this));
        // Only the fourth box gets an editor-action listener, since it is the last field of the
        // ID.
        trip_id_et4.setOnEditorActionListener(new KeyboardHideEditorListener(this));
        setting_cal_register_tripid_password_et
                .addTextChangedListener(new RegisterPasswordWatcher(this));
    }

    /* id 碼結構是否符合，並將以 "-" 連接的 ID 存入 register_id */
    final boolean CheckID() {
        // register_id is rebuilt on every call, whether the check passes or fails. For parts "ab",
        // "cd", "ef", "gh" it becomes "ab-cd-ef-gh".
        String str1 = trip_id_et1.getText().toString();
        String str2 = trip_id_et2.getText().toString();
        String str3 = trip_id_et3.getText().toString();
        String str4 = trip_id_et4.getText().toString();
        String ID_number = str1 + str2 + str3 + str4;
        register_id = str1 + "-" + str2 + "-" + str3 + "-" + str4;
        Log.i("Japan_Register_Activity", ID_number);

        int sum = 0;
        /* 第 15、16 碼為檢查碼 */
        int check[] = {0, 0};

        List<Integer> ID = new ArrayList<Integer>();
        for (int i = 0; i < ID_number.length(); i++) {
            // Zero-based positions 15 and 16 of the joined string are the two check characters.
            // Every other position, including any past 16, goes into both the sum and the XOR.
            if (i == 15)
                check[0] = toLowerAscii(ID_number.charAt(i));
            else if (i == 16)
                check[1] = toLowerAscii(ID_number.charAt(i));
            else {
                sum += toLowerAscii(ID_number.charAt(i));
                ID.add(toLowerAscii(ID_number.charAt(i)));
            }
        }

        // The length test keeps charAt(9) in range. id_code is set separately from the method's
        // return value, so an ID can fail the checksum and still set id_code.
        if (ID_number.length() > 9 && toLowerAscii(ID_number.charAt(4)) == 53 && toLowerAscii(ID_number.charAt(9)) == 97) {
            id_code = true;
        } else
            id_code = false;

        Log.i("Japan_Register_Activity",  "19---"+check[0] +"  20---"+ check[1] + "  sum:" + sum);
        Log.i("Japan_Register_Activity", "Length:" + ID.size() + "   " + "\n" + ID);
        /* ID tables */
        String IDtable = ID_CHAR_TABLE;
        // Example: if the lower-cased code points outside positions 15 and 16 add up to 1000, then
        // 1000 % 36 = 28, and position 16 must be 's' or 'S'.
        int checksum = sum % ID_CHAR_CHECKSUM_GROUP_SIZE;
        Log.i("Japan_Register_Activity", "IDtable size:" + IDtable + "  checksum:" + checksum);

        int bcc = 0;
        // XOR over the same code points that were summed, in the same order. XOR does not depend
        // on order, so only the multiset of characters matters.
        for (int i = 0; i < ID.size(); i++) {
            int s = ID.get(i);
            bcc = bcc ^ s;
        }

        bcc %= ID_CHAR_CHECKSUM_GROUP_SIZE;// 計算BCC
        Log.i("Japan_Register_Activity", "bcc:" + bcc + "\n" + " (int)IDtable.charAt(checksum):" + (int) IDtable.charAt(checksum)
                + "  (int)IDtable.charAt(bcc):" + (int) IDtable.charAt(bcc));
        // The check characters were lower-cased, so upper-case check letters are accepted. If the
        // joined string is shorter than 17 characters, a check slot stays 0, which no table
        // character equals, so the result is false.
        if (IDtable.charAt(checksum) == check[1] && IDtable.charAt(bcc) == check[0]) {
            Log.i("Japan_Register_Activity", "this commodity id is true");
            return true;
        } else {
            Log.i("Japan_Register_Activity", "this commodity id is false");
            return false;
        }
    }

    /**
     * Replaces each of the 8 placeholder digits in place, so the result is always 8 digits from 1
     * to 9 and never contains 0.
     */
    final String generateNonce() {
        StringBuffer sb = new StringBuffer("12345678");
        for (int i = 0; i < 8; i++) {
            // Math.random()*9 lies in [0, 9), so the cast gives 0 to 8 and adding 1 gives 1 to 9.
            int random = (int) (Math.random() * 9) + 1;
            sb = sb.deleteCharAt(i).insert(i, random);
        }
        return sb.toString();
    }

    /**
     * Fourteen digits in the order year (4), month, day, 24-hour hour, minute, second, using the
     * device's default time zone.
     */
    public String currentTimestamp() {
        SimpleDateFormat formatter;
        String data;
        formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        data = formatter.format(new Date());

        return data;
    }

    @Override
    public void onBackPressed() {
        // HomePageActivity is started before super.onBackPressed() finishes this screen, so Back
        // always returns to the home page rather than to whatever screen was below.
        Intent i = new Intent(this, HomePageActivity.class);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_cal_register_japan_skip:
                Log.d("Japan_Register_Activity", "isCalStepConnectActivityFirstStart:"+AppUtil.calStepConnectFirstStart);
                // With the first-start flag set and a non-empty stored calsrdevicemac, the user
                // goes to the connect screen. Otherwise both paths open Tab_CalContentActivity.
                // Each target gets skip = 1.
                if( AppUtil.calStepConnectFirstStart){
                	
                	if(!prefs.getString("calsrdevicemac", SR_MAC_EMPTY).equals("")){
                	Intent intent_connect = new Intent(this,
                            CalStepConnectActivity_os43.class);
                    intent_connect.putExtra("skip", 1);
                    startActivity(intent_connect); 
                	}else{
                		Intent intent_connect = new Intent(this,
                                Tab_CalContentActivity.class);
                        intent_connect.putExtra("skip", 1);
                        startActivity(intent_connect); 
                	}
                  
                }  else {
                    Intent intent_connect = new Intent(this,
                            Tab_CalContentActivity.class);
                    intent_connect.putExtra("skip", 1);
                    startActivity(intent_connect); 
                }
                // This runs after whichever startActivity was chosen, so the registration screen
                // is removed from the back stack in every skip path.
                finish();
                break;

            case R.id.activity_cal_register_japan_register:
                try {
                	
                    // Any exception the runnable throws is caught here and only logged, so a
                    // failed registration attempt does not crash the activity.
                    checkRegisterThread.run();

                } catch (Exception e) {
                    Log.e("Japan_Register_Activity", "" + e);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because findViewById returns null without it.
        setContentView(R.layout.activity_japan__cal_register_);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("Japan_Register_Activity", "onDestroy()");
    }

}
