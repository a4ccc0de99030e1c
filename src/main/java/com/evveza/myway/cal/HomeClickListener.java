/*
 * Opens HomePageActivity when the tab bar's home indicator is clicked, then finishes the tab
 * container so it leaves the back stack.
 */
package com.evveza.myway.cal;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.HomePageActivity;

class HomeClickListener implements View.OnClickListener {
	final Tab_CalContentActivity activity;
	
	HomeClickListener(Tab_CalContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intentHome = new Intent(activity,
				HomePageActivity.class);
		activity.startActivity(intentHome); // 执行跳转
		activity.finish(); // 销毁当前Activity
	}
	
}
