/*
 * Shows a screen for changing the calendar trip password tied to a stored commodity ID. init reads
 * the ID and current password from the "mywaydate" preferences, pre-fills the old-password box and
 * attaches watchers to both boxes. The reset button starts a background thread with
 * ResetCalPassWordRunnable only when the ID, old password and new password are all non-empty.
 * Otherwise it shows an error dialog for the first empty value. Cancel returns to
 * Setting_alter_cal_tripID_Activity.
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

import com.spark.tapcheck.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Reset_Cal_PassWord_Activity extends Activity implements View.OnClickListener{
	
	Button info_reset_pass_word_activity_reset;
	Button info_reset_pass_word_activity_cancle;
	EditText info_reset_password_old_et;
	EditText info_reset_password_new_et;
	
	SharedPreferences prefs;
	/**
	 * Read once in init from com_spark_cal_trip_commondity_id and empty when that key is absent.
	 * An empty value blocks the reset.
	 */
	String COMMONDITY_ID = "";
	String old_password = "";
	String new_password = "";
	
	private Handler hand = new ResetCalPassWordHandler(this); 
	Handler handler = new ResetCalPassWordResultHandler(this);
	
	final void showDialog(String Title, String Message) {
		new AlertDialog.Builder(this)
				.setTitle(Title)
				.setMessage(Message)
				.setPositiveButton(R.string.profile_clean_dialog_yes,
						new ResetCalNoOpClickListener(this)).show();
	}
	
	private void init(){
		
		// MODE_MULTI_PROCESS makes the read reflect values other processes have saved.
		prefs = getSharedPreferences("mywaydate", MODE_MULTI_PROCESS);
	
		COMMONDITY_ID = prefs.getString("com_spark_cal_trip_commondity_id", "");
		Log.w("ResetPassWordRunnable", "CAL_TRIP_COMMONDITY_ID:"+prefs.getString("com_spark_cal_trip_commondity_id", ""));
		
		info_reset_pass_word_activity_reset = (Button) findViewById(R.id.reset_cal_pass_word_activity_reset);
		info_reset_pass_word_activity_cancle = (Button) findViewById(R.id.reset_cal_pass_word_activity_cancel);
		info_reset_pass_word_activity_reset.setOnClickListener(this);
		info_reset_pass_word_activity_cancle.setOnClickListener(this);
		info_reset_password_old_et = (EditText) findViewById(R.id.reset_cal_password_old_et);
		// Pre-fills the old password with the stored one, or an empty string if none is saved.
		info_reset_password_old_et.setText(prefs.getString(
				"com_spark_cal_trip_commondity_password", ""));
		// Copies the box's text right after pre-filling, so old_password starts out non-empty
		// whenever a password was stored.
		old_password = info_reset_password_old_et.getText().toString();

		info_reset_password_new_et = (EditText) findViewById(R.id.reset_cal_password_new_et);
		bind();

	}
	
	/**
	 * Success dialog whose OK button uses a different listener from the one in showDialog.
	 */
	final void showSuccessDialog(String Title, String Message) {
		new AlertDialog.Builder(this)
				.setTitle(Title)
				.setMessage(Message)
				.setPositiveButton(R.string.trip_page1_target_dialog_OK,
						new ResetCalOpenSettingListener(this)).show();
	}
	
	private void bind() {
		info_reset_password_old_et.addTextChangedListener(new ResetCalPwd1Watcher(
				this));
		info_reset_password_new_et.addTextChangedListener(new ResetCalPwd2Watcher(
				this));
	}
	
	final String generateNonce() {
		// Each of the 8 placeholder characters is replaced by a digit from 1 to 9, so the nonce
		// never contains 0.
		StringBuffer sb = new StringBuffer("12345678");
		for (int i = 0; i < 8; i++) {
			int random = (int) (Math.random() * 9) + 1;
			sb = sb.deleteCharAt(i).insert(i, random);
		}
		return sb.toString();
	}

	public String currentTimestamp() {
		SimpleDateFormat formatter;
		String data;
		// Produces 14 digits: year (4), month, day, hour (00–23), minute, second, in local time.
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		data = formatter.format(new Date());

		return data;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_cal_pass_word_);
		init();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_cal_pass_word_activity_reset:

			Log.i("ResetPassWordRunnable","newPassWord length:"+ new_password.length());
			// All three values must be non-empty before the network work starts. Here the runnable
			// runs on a newly started thread, off the UI thread.
			if (!COMMONDITY_ID.isEmpty() && !old_password.isEmpty() && !new_password.isEmpty()) {
				Thread p = new Thread(new ResetCalPassWordRunnable(this));
				p.start();
			} else {
				// Only the first empty value is reported. An empty old password and an empty new
				// password produce the same message.
				if (COMMONDITY_ID.isEmpty()) {
					showDialog("エラー", "商品IDに誤りがあります。");
				} else if (old_password.isEmpty()) {
					showDialog("エラー", "パスワードを4桁に設定してください。");
				} else if (new_password.isEmpty()) {
					showDialog("エラー", "パスワードを4桁に設定してください。");
				}
			}
			break;
		case R.id.reset_cal_pass_word_activity_cancel:
			// Cancel opens the calendar trip-ID settings screen and finishes this one, so it is
			// not left on the back stack.
			Intent i = new Intent(this,Setting_alter_cal_tripID_Activity.class);
			startActivity(i);
			finish();
			break;
		}	
	}
}
