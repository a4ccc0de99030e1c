/*
 * Settings screen for the commodity ID kept under com_spark_trip_commondity_id. It displays the
 * stored ID and collects a replacement across four input fields, which verifyCommodityId checks by
 * sum and XOR. A watcher is attached to each field. The reset-ID button opens a confirmation
 * dialog that hands a type code to its yes-listener, and the password button switches to
 * Reset_PassWord_Activity and closes this screen.
 */
package com.evveza.myway.japanese.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.List;

public class Setting_alter_tripID_Activity extends Activity implements View.OnClickListener{
	Thread worker = new Thread(new TripIdCheckRunnable(this));
	SharedPreferences preferences;
	
	TextView backButton;
	/**
	 * The four fields are concatenated in this order by verifyCommodityId, so the characters at
	 * indexes 15 and 16 depend on how the ID is split among them.
	 */
	EditText idPart1Input;
	EditText idPart2Input;
	EditText idPart3Input;
	EditText idPart4Input;
	Button resetPasswordButton;
	Button resetIdButton;
	TextView commodityIdView;
	
	private boolean busy = false;
	
	Handler uiHandler = new TripIdHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_alter_trip_id_);
		
		initViews();
	}
	
	private void initViews(){
		preferences = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		
		backButton = (TextView) findViewById(R.id.setting_alter_tripID_back);
		commodityIdView = (TextView) findViewById(R.id.setting_alter_trip_commondity_id);
		commodityIdView.setText(preferences.getString("com_spark_trip_commondity_id", ""));
		backButton.setOnClickListener(this);
		
		idPart1Input = (EditText)findViewById(R.id.setting_alter_trip_id_pw1);
		idPart2Input = (EditText)findViewById(R.id.setting_alter_trip_id_pw2);
		idPart3Input = (EditText)findViewById(R.id.setting_alter_trip_id_pw3);
		idPart4Input = (EditText)findViewById(R.id.setting_alter_trip_id_pw4);
		
		// Must follow the four findViewById calls above, because it adds a listener to each field.
		bindTextWatchers();
		
		resetPasswordButton = (Button)findViewById(R.id.setting_reset_commodity_password);
		resetPasswordButton.setOnClickListener(this);
		
		resetIdButton = (Button)findViewById(R.id.setting_reset_commodity_id);
		resetIdButton.setOnClickListener(this);
	}
	
	final void showMessage(String title, String content){
        new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton(R.string.trip_page1_target_dialog_OK, new TripIdFinishClickListener(this))
            .show();
    }
	
	/**
	 * confirmType reaches TripIdResetClickListener unchanged; the reset-ID button passes 1.
	 */
	final void showConfirmDialog(String title, String content, int confirmType){
		new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(R.string.profile_clean_dialog_no, new TripIdNoOpClickListener(this))
        .setPositiveButton(R.string.profile_clean_dialog_yes, new TripIdResetClickListener(this, confirmType))
        .show();
	}
	
	private void bindTextWatchers(){
		idPart1Input.addTextChangedListener(new TripIdWatcher1(this));
		idPart2Input.addTextChangedListener(new TripIdWatcher2(this));
		idPart3Input.addTextChangedListener(new TripIdWatcher3(this));
		idPart4Input.addTextChangedListener(new TripIdTextWatcher(this));
	}
	
	/**
	 * Passes only when index 16 equals IDtable[sum mod 36] and index 15 equals IDtable[xor mod
	 * 36], where sum and XOR cover every other character. Example: fifteen '1' characters (49
	 * each) sum to 735, and 735 % 36 = 15, so index 16 must be 'f'. Their XOR is 49, and 49 % 36 =
	 * 13, so index 15 must be 'd'. That makes 111111111111111df valid, in either case.
	 */
	final boolean verifyCommodityId(){
		boolean ret = false;
		
		String id = idPart1Input.getText().toString() + idPart2Input.getText().toString() + idPart3Input.getText().toString() + idPart4Input.getText().toString();
		Log.i("Setting_alter_tripID_Activity",id+"");
		int sum = 0; 
		int bcc = 0;
		int a = 0;
		int b = 0;
		List<Integer> code = new ArrayList<Integer>();
		
		//第16、17個字元是檢查碼，其餘字元用來計算總和與XOR
		for(int i = 0; i < id.length(); i++){
			// Any characters beyond index 16 are folded into the sum and XOR too. If the ID is
			// shorter than 17 characters, a or b keeps 0, which matches no table character, so
			// verification fails.
			if(i == 15)
				a = toLowerAscii(id.charAt(i));
			else if(i == 16)
				b = toLowerAscii(id.charAt(i));
			else{
				sum += toLowerAscii(id.charAt(i));
				code.add(toLowerAscii(id.charAt(i)));
			}
		}
		
		Log.i("Setting_alter_tripID_Activity", "19---" + a + "  20---"+ b + "  sum:" + sum);
		Log.i("Setting_alter_tripID_Activity", "Length:" + code.size() +"   \n" + code);
	
		String IDtable = "0123456789abcdefghijklmnopqrstuvwxyz";
		
		// The sum chooses the character for index 16 (b); the XOR further down chooses the one for
		// index 15 (a).
		int checksum = sum % IDtable.length();
		Log.i("Setting_alter_tripID_Activity", "IDtable size:" + IDtable + "  checksum:" + checksum);
		
		bcc = 0;
		for(int i = 0; i < code.size(); i++){			
			bcc = bcc ^ code.get(i);
		}
		
		bcc = bcc % IDtable.length();
		Log.i("Setting_alter_tripID_Activity", "bcc:" + bcc + "\n (int)IDtable.charAt(checksum):"+(int)IDtable.charAt(checksum) + "  (int)IDtable.charAt(bcc):" + (int)IDtable.charAt(bcc));
		
		// The keyboard toggles on each call, regardless of the outcome.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		if(IDtable.charAt(checksum) == b && IDtable.charAt(bcc) == a){
			Log.i("Setting_alter_tripID_Activity", "this commodity id is true");
			ret = true;
		}else{
			Log.i("Setting_alter_tripID_Activity", "this commodity id is false");
			ret = false;
		}
		
		
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.setting_alter_tripID_back:
				
				finish();
				
				break;
			case R.id.setting_reset_commodity_id:
				
				showConfirmDialog("確認","データを削除します。よろしいですか？",1);
				
				break;
			case R.id.setting_reset_commodity_password:
				
				// The password screen is started, then this activity finishes, so leaving the
				// password screen does not return here.
				intent = new Intent(Setting_alter_tripID_Activity.this, Reset_PassWord_Activity.class);
				startActivity(intent);

				finish();		
				
				break;	
		}
	}
	
	/**
	 * Adds 32 only to ASCII A–Z, for example 'Z' (90) becomes 'z' (122). Every other code point is
	 * returned unchanged, so case is ignored for Latin letters only.
	 */
	private int toLowerAscii(int c){
		if(c >= 'A' && c <= 'Z')
			c = c + 32;
		return c;	
	}

}
