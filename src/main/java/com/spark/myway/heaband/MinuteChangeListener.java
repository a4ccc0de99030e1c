/*
 * Switches the minute wheel's label between singular and plural as the selected minute changes.
 */
package com.spark.myway.heaband;

import com.spark.tapcheck.R;

import kankan.wheel.widget.WheelView;

/**
 * {@link Silent_alarm_Activity#minuteWheel}'s change listener
 */
class MinuteChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
    final Silent_alarm_Activity activity;
    MinuteChangeListener(Silent_alarm_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only values above 1 take the plural label; 0 and 1 keep the singular one, e.g. 2 shows
        // the plural minutes label.
        if (newValue > 1) {
            activity.minuteWheel.setLabel(" "
                    + activity
                    .getResources()
                    .getString(
                            R.string.select_time_mins));
        } else {
            activity.minuteWheel.setLabel(" "
                    + activity
                    .getResources()
                    .getString(
                            R.string.select_time_min));
        }
    }
}
