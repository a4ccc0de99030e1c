/*
 * Keeps activity.new_password in step with the new-password field; ResetCalPassWordResultHandler
 * saves that value after an OK reply.
 */
package com.evveza.myway.japanese.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

//輸入新密碼的第四個數字後，記下密碼並切換軟鍵盤
class ResetCalPwd2Watcher implements TextWatcher{
	final Reset_Cal_PassWord_Activity activity;
	
	ResetCalPwd2Watcher(Reset_Cal_PassWord_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only an exact length of 4 records the text, and shorter or longer input leaves
		// new_password empty, so readers see either a 4-character value or an empty string.
		if(activity.info_reset_password_new_et.getText().length() == 4){
			activity.new_password = activity.info_reset_password_new_et.getText().toString();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// This toggles rather than hides the keyboard, and it fires on every edit that leaves
			// 4 characters.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			activity.new_password = "";
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
