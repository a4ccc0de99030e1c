/*
 * When the floors field loses focus, it accepts the text only if it parses as an integer from 1 to
 * 65535. Empty, non-numeric or out-of-range text shows an input error and restores the last
 * accepted floorsInput.
 */
package com.spark.myway.heaband;

import android.view.View;

class PortFocusChangeListener implements View.OnFocusChangeListener {
	final Set_goal_Activity activity;
	PortFocusChangeListener(Set_goal_Activity activity){
		this.activity=activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks the field itself rather than the hasFocus argument.
		if (!activity.floorsEdit.hasFocus()) {
			String btString = activity.floorsEdit.getText().toString().trim();// 获取编辑框的数
			if (btString == null || btString.isEmpty()) {
				activity.showInputError();
				activity.floorsEdit.setText(activity.floorsInput);
			} else {
				int number;
				try {
					number = Integer.parseInt(btString);
				} catch (NumberFormatException e) {
					number = 0;
				}
				if (number < 1 || number > 65535) {
					activity.showInputError();
					activity.floorsEdit.setText(activity.floorsInput);
				} else {
					// Stores the untrimmed text, so spaces around an accepted number stay in
					// floorsInput.
					activity.floorsInput = activity.floorsEdit.getText().toString();
				}
			}
		}
	}
}
