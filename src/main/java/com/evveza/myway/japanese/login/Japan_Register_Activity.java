/*
 * Shows the product-ID registration screen, where four input boxes and a password are validated
 * before registration or the user skips ahead. CheckID joins the boxes and verifies two check
 * characters with a modulo-36 sum and XOR. parseErrCode pulls an errCode field out of a JSON
 * reply. init and bind wire the views to listener objects built with this activity. onClick either
 * runs the registration runnable or routes to the next screen based on a static first-start flag
 * and a stored device MAC.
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
import com.evveza.myway.TabContentActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.os43.step.StepConnectActivity_os43;
import com.spark.tapcheck.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Japan_Register_Activity extends Activity implements
		View.OnClickListener {

	EditText trip_id_et1;
	EditText trip_id_et2;
	EditText trip_id_et3;
	EditText trip_id_et4;
	EditText setting_register_tripid_password_et;
	Button activity_register_japan_skip;
	Button activity_register_japan_register;

	private static final String SR_MAC_EMPTY = "";

	/** 以 "-" 連接四段的商品 ID碼 */
	String formatID = null;
	SharedPreferences prefs;

	String password = "";
	boolean idValid = false;
	boolean passwordComplete = false;
	/** id碼是否符合 */
	boolean id_code = false;

	private static final int LOWER_CASE_SHIFT = 32;
	private static final char UPPER_CASE_A = 'A';
	private static final char UPPER_CASE_Z = 'Z';
	private static final String ID_CHAR_TABLE = "0123456789abcdefghijklmnopqrstuvwxyz";
	private static final int ID_CHAR_CHECKSUM_GROUP_SIZE = 36;

	/**
	 * This Thread is never started. onClick calls run(), which executes the runnable synchronously
	 * on the UI thread each time.
	 */
	private Thread checkRegisterThread = new Thread(
			new JapanRegisterCheckRunnable(this));

	Handler checkStateHandler = new JapanRegisterStateHandler(this);

	Handler registerResultHandler = new RegisterResponseHandler2(this);

	/**
	 * Returns the string under "errCode", or null if the text is not valid JSON or the key is
	 * missing. getString throws JSONException for a missing key, and that exception is caught
	 * here.
	 */
	String parseErrCode(String jsonString) {
		String ErrorCode = null;
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			ErrorCode = json.getString("errCode");
		} catch (JSONException e) {
			Log.i("Japan_Register_Activity", "Json parse error!");
			e.printStackTrace();
		}
		return ErrorCode;
	}

	/*** id 碼結構是否符合，並將以 "-" 連接的 ID 存入 formatID */
	final boolean CheckID() {
		// formatID is assigned before any checking, so it holds the dashed ID even when validation
		// fails.
		String ID_number1 = trip_id_et1.getText().toString();
		String ID_number2 = trip_id_et2.getText().toString();
		String ID_number3 = trip_id_et3.getText().toString();
		String ID_number4 = trip_id_et4.getText().toString();
		String END_LINE = ID_number1 + ID_number2 + ID_number3 + ID_number4;
		formatID = ID_number1 + "-" + ID_number2 + "-" + ID_number3 + "-"
				+ ID_number4;

		// FEH and SEH are the zero-based positions of the two check characters. FNH and SNH are
		// the two positions tested by the structure check.
		int FEH = 15;
		int SEH = 16;
		int FNH = 4;
		int SNH = 9;

		int SUM = 0;// 除 FE 及 SE 外全加
		int FEL = 0;
		int SEL = 0;

		/* ID 碼結構 */
		if (END_LINE.length() > SNH && toLowerAscii(END_LINE.charAt(FNH)) == 48
				&& toLowerAscii(END_LINE.charAt(SNH)) == 49) {
			// The END_LINE.length() > SNH guard keeps charAt(SNH) in range. id_code only records
			// the structure test and is not part of CheckID's return value.
			id_code = true;
		} else
			id_code = false;

		List<Integer> ID = new ArrayList<Integer>();

		// Every character except positions 15 and 16 goes into ID after lower-casing, including
		// any beyond 16. The two check characters are kept in FEL and SEL.
		for (int i = 0; i < END_LINE.length(); i++) {
			if (i != FEH && i != SEH) {
				ID.add(toLowerAscii(END_LINE.charAt(i)));// ID =IDnum 不包含FE 及SE
			} else {
				if (i == FEH) {
					FEL = toLowerAscii(END_LINE.charAt(i));
				} else if (i == SEH) {
					SEL = toLowerAscii(END_LINE.charAt(i));
				}
				continue;
			}
		}

		for (int i = 0; i < ID.size(); i++) {
			SUM += ID.get(i);
		}

		/* ID tables */
		String IDtable = ID_CHAR_TABLE;
		// Example: a sum of 1000 gives 1000 % 36 = 28, so SEL must equal the table character at
		// index 28, which is 's'.
		int checksum = SUM % ID_CHAR_CHECKSUM_GROUP_SIZE;

		// 一堆XOR
		int bcc = 0;
		for (int i = 0; i < ID.size(); i++) {
			int s = ID.get(i);
			bcc = bcc ^ s;
		}

		// Example: an XOR result of 75 gives 75 % 36 = 3, so FEL must be '3'.
		bcc %= ID_CHAR_CHECKSUM_GROUP_SIZE;// 計算bcc

		Log.i("Japan_Register_Activity",
				"original:" + "19---" + FEL + "  " + "20---" + SEL + "  sum:"
						+ SUM);
		Log.i("Japan_Register_Activity",
				"calculate:" + "bcc:" + bcc + "  checksum" + checksum + "\n"
						+ "  (int)IDtable.charAt(checksum):"
						+ (int) IDtable.charAt(checksum)
						+ "  (int)IDtable.charAt(bcc):"
						+ (int) IDtable.charAt(bcc));

		// If the ID is shorter than 17 characters, FEL or SEL stays 0, which matches no table
		// character, so the result is false.
		if (IDtable.charAt(checksum) == SEL && IDtable.charAt(bcc) == FEL) {
			Log.i("Japan_Register_Activity", "this commodity id is true");
			return true;
		} else {
			Log.i("Japan_Register_Activity", "this commodity id is false");
			return false;
		}

	}

	final void showDialog(String Title, String Message) {
		new AlertDialog.Builder(this)
				.setTitle(Title)
				.setMessage(Message)
				.setPositiveButton(R.string.trip_page1_target_dialog_OK,
						new JapanRegisterNoOpClickListener(this)).show();
	}

	/**
	 * Overwrites each of the 8 placeholder digits with a random digit from 1 to 9. The result is
	 * always 8 characters and contains no 0.
	 */
	final String generateNonce() {
		StringBuffer sb = new StringBuffer("12345678");
		for (int i = 0; i < 8; i++) {
			int random = (int) (Math.random() * 9) + 1;
			sb = sb.deleteCharAt(i).insert(i, random);
		}
		return sb.toString();
	}

	/**
	 * Formats the current local time as 14 digits: four-digit year, then two digits each for
	 * month, day, hour (00–23), minute and second.
	 */
	public String currentTimestamp() {
		SimpleDateFormat formatter;
		String data;
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		data = formatter.format(new Date());

		return data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before init() calls findViewById.
		setContentView(R.layout.activity_japan__register_);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Japan_Register_Activity", "onDestroy()");
	}

	/**
	 * Unlike the calendar registration screen, this init reads no Intent extras.
	 */
	private void init() {
		trip_id_et1 = (EditText) findViewById(R.id.register_id_pw1);
		trip_id_et2 = (EditText) findViewById(R.id.register_id_pw2);
		trip_id_et3 = (EditText) findViewById(R.id.register_id_pw3);
		trip_id_et4 = (EditText) findViewById(R.id.register_id_pw4);
		setting_register_tripid_password_et = (EditText) findViewById(R.id.setting_register_tripid_password_et);
		bind();

		activity_register_japan_skip = (Button) findViewById(R.id.activity_register_japan_skip);
		activity_register_japan_register = (Button) findViewById(R.id.activity_register_japan_register);
		activity_register_japan_skip.setOnClickListener(this);
		activity_register_japan_register.setOnClickListener(this);

		// MODE_MULTI_PROCESS makes reads pick up changes that other processes write to
		// "mywaydate".
		prefs = getSharedPreferences("mywaydate", Activity.MODE_MULTI_PROCESS);
	}

	private void bind() {
		trip_id_et1.addTextChangedListener(new RegisterIdPartWatcher1(this));
		trip_id_et2.addTextChangedListener(new RegisterIdPartWatcher2(this));
		trip_id_et3.addTextChangedListener(new RegisterIdPartWatcher3(this));
		trip_id_et4.addTextChangedListener(new RegisterIdPartWatcher4(this));
		// The editor-action listener goes only on the last of the four ID boxes.
		trip_id_et4
				.setOnEditorActionListener(new RegisterEditorActionListener(
						this));
		setting_register_tripid_password_et
				.addTextChangedListener(new RegisterTripPasswordWatcher(this));
	}

	final void showSuccessDialog(String Title, String Message) {
		new AlertDialog.Builder(this)
				.setTitle(Title)
				.setMessage(Message)
				.setPositiveButton(R.string.trip_page1_target_dialog_OK,
						new JapanRegisterNavigationClickListener(this)).show();
	}

	@Override
	public void onBackPressed() {
		// Home is started first, then super.onBackPressed() finishes this activity, so Back lands
		// on the home page.
		Intent i = new Intent(this, HomePageActivity.class);
		startActivity(i);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_register_japan_skip:
			Log.d("Japan_Register_Activity", "isStepConnectActivityFirstStart:"+AppUtil.stepConnectFirstStart);
			// Goes to StepConnectActivity_os43 only when the first-start flag is true and
			// srdevicemac is stored and non-empty. Every other case opens TabContentActivity. Both
			// intents carry skip = 1, and finish() then removes this screen.
			if(AppUtil.stepConnectFirstStart){
				
				if(!prefs.getString("srdevicemac", SR_MAC_EMPTY).equals("")){
					 Intent intent_connect = new Intent(this,
				                StepConnectActivity_os43.class);
				     intent_connect.putExtra("skip", 1);
				     startActivity(intent_connect); 
				}else{
					Intent intent_connect = new Intent(this,
							TabContentActivity.class);
					intent_connect.putExtra("skip", 1);
					startActivity(intent_connect); 
				}
              
            }  else {
				Intent intent_connect = new Intent(this,
						TabContentActivity.class);
				intent_connect.putExtra("skip", 1);
				startActivity(intent_connect); 
			}
			finish();
			break;

		case R.id.activity_register_japan_register:
			try {
				// Exceptions from the synchronous run() are logged and swallowed, so the screen
				// stays open after a failure.
				checkRegisterThread.run();

			} catch (Exception e) {
				Log.e("Japan_Register_Activity", "" + e);
			}
			break;
		}
	}

	/** 大寫英文字母轉為小寫，其餘不變 */
	private int toLowerAscii(int codePoint) {
		// Adds 32 only to 'A' through 'Z', so 'G' becomes 'g'. All other code points pass through
		// unchanged.
		if (codePoint >= UPPER_CASE_A && codePoint <= UPPER_CASE_Z) {
			codePoint += LOWER_CASE_SHIFT;
		}
		return codePoint;
	}
}
