package com.spark.myway.skipRope;

import android.content.Intent;
import android.view.View;

/**
 * OK of {@link RopeJumping_target_choose_time_Activity}: returns result 521 with "rope_jump_time"
 * in seconds (hours * 3600 + minutes * 60), remembers the picked hour and minute as the next
 * defaults, and closes the picker.
 */
class TimeConfirmListener implements View.OnClickListener {
	final RopeJumping_target_choose_time_Activity activity;

	TimeConfirmListener(RopeJumping_target_choose_time_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int hour = activity.hourWheel.getCurrentItem();
		int minute = activity.minuteWheel.getCurrentItem();
		activity.prefs.edit().putInt("rope_jump_hour", hour).commit();
		activity.prefs.edit().putInt("rope_jump_minute", minute).commit();
		Intent data = new Intent();
		data.putExtra("rope_jump_time", hour * 3600 + minute * 60);
		activity.setResult(521, data);
		activity.finish();
	}
}
