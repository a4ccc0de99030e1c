/*
 * Colors the silent-alarm switch's text by its state: black when on, gray when off. It runs only
 * when the checked state changes, including the restore in Silent_alarm_Activity when the stored
 * state is true.
 */
package com.spark.myway.heaband;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.spark.tapcheck.R;

/**
 * {@link Silent_alarm_Activity#silentSwitch}'s {@link OnCheckedChangeListener}
 */
class SwitchColorListener implements OnCheckedChangeListener {
    final Silent_alarm_Activity activity;
    SwitchColorListener(Silent_alarm_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.silentSwitch
                    .setTextColor(activity.getResources().getColor(
                            R.color.black));
        } else {
            activity.silentSwitch.setTextColor(activity.getResources().getColor(
                    R.color.gray));
        }
    }
}
