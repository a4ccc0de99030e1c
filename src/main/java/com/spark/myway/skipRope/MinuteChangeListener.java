/*
 * Keeps the minute wheel's unit label in agreement with its value. Each change picks the plural or
 * the singular string resource.
 */
package com.spark.myway.skipRope;

import com.spark.tapcheck.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * {@link RopeJumping_target_choose_time_Activity#minuteWheel}'s change listener: plural label for values
 * above 1, singular for 0 and 1 (cf. heaband MinuteChangeListener).
 */
class MinuteChangeListener implements OnWheelChangedListener {
	final RopeJumping_target_choose_time_Activity activity;

	MinuteChangeListener(RopeJumping_target_choose_time_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (newValue > 1) {
			// Leading space separates the label from the number; a value of 1 falls to the
			// singular branch below.
			activity.minuteWheel.setLabel(" " + activity.getResources().getString(R.string.select_time_mins));
		} else {
			activity.minuteWheel.setLabel(" " + activity.getResources().getString(R.string.select_time_min));
		}
	}
}
