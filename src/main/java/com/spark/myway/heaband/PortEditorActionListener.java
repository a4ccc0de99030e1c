package com.spark.myway.heaband;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * On Done, accepts floorsEdit only if it holds an integer from 1 to 65535. Otherwise it restores
 * the last accepted floorsInput.
 */
class PortEditorActionListener implements
		TextView.OnEditorActionListener {
	final Set_goal_Activity activity;
	PortEditorActionListener(Set_goal_Activity activity){
		this.activity=activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String btString = activity.floorsEdit.getText().toString().trim();// 获取编辑框的数值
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
				// Both bounds are inclusive: "0" and "65536" are rejected. Text with decimals, or
				// beyond int range, is treated as 0 and rejected as well.
				if (number < 1 || number > 65535) {
					activity.showInputError();
					activity.floorsEdit.setText(activity.floorsInput);
				} else {
					activity.floorsInput = activity.floorsEdit.getText().toString();
				}
			}
		}
		return false;

	}
}
