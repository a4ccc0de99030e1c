/*
 * Goes back to the home page by starting HomePageActivity and then finishing HR_MainActivity, so
 * the back button does not return to the heart-rate screen.
 */
package com.spark.myway.hr;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evveza.myway.HomePageActivity;

class HrHomeClickListener implements OnClickListener {
	final HR_MainActivity activity;

	HrHomeClickListener(final HR_MainActivity activityParm) {
		activity = activityParm;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		intent=new Intent(activity, HomePageActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
