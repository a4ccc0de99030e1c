/*
 * Switches the hour wheel's label between singular and plural as the selected hour changes.
 */
package com.spark.myway.heaband;

import com.spark.tapcheck.R;

import kankan.wheel.widget.WheelView;

/**
 * {@link Silent_alarm_Activity#hourWheel}'s change listener
 */
class HourChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
    final Silent_alarm_Activity activity;
    HourChangeListener(Silent_alarm_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Values 0 and 1 get the singular label, e.g. 1 shows the hour label and 2 the plural one.
        if (newValue > 1) {
            activity.hourWheel.setLabel(" "
                    + activity.getResources().getString(
                    R.string.select_time_hours));
        } else {
            activity.hourWheel.setLabel(" "
                    + activity.getResources().getString(
                    R.string.select_time_hour));
        }
    }
}
