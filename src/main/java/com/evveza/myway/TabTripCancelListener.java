/*
 * Runs when the sync dialog on the trip tab is cancelled. It resets all four selected dates to
 * today and reloads the day stats, period, step chart and distance chart. It then writes a
 * locale-ordered refresh date and updates the power display. After a Bluetooth refresh it also
 * compares goals with cached totals to show a goal-missed or goal-reached dialog.
 */
package com.evveza.myway;

import android.content.DialogInterface;

import com.evveza.myway.connection.AppUtil;

class TabTripCancelListener implements DialogInterface.OnCancelListener {
    final TabTripActivity activity;

    TabTripCancelListener(TabTripActivity tabtripactivity) {
        activity = tabtripactivity;
    }

    public void onCancel(DialogInterface dialoginterface) {
        // Each date is built as year-month-day text from the same today fields; the four loads
        // below each take one of these dates.
        activity.selectedDate1 = (new StringBuilder(String.valueOf(activity.todayYear))).append("-").append(activity.todayMonth).append("-").append(activity.todayDay).toString();
        activity.selectedDate2 = (new StringBuilder(String.valueOf(activity.todayYear))).append("-").append(activity.todayMonth).append("-").append(activity.todayDay).toString();
        activity.selectedDate3 = (new StringBuilder(String.valueOf(activity.todayYear))).append("-").append(activity.todayMonth).append("-").append(activity.todayDay).toString();
        activity.selectedDate4 = (new StringBuilder(String.valueOf(activity.todayYear))).append("-").append(activity.todayMonth).append("-").append(activity.todayDay).toString();
        activity.loadDayStats(activity.selectedDate1);
        activity.loadSelectedPeriod(activity.selectedDate2);
        activity.refreshStepChart(activity.selectedDate3);
        activity.refreshDistanceChart(activity.selectedDate4);
        // Japanese and Chinese show year/month/day; all other languages show day/month/year.
        if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
            activity.lastRefreshText.setText((new StringBuilder(String.valueOf(activity.todayYear))).append("/").append(activity.todayMonth).append("/").append(activity.todayDay).toString());
        else
            activity.lastRefreshText.setText((new StringBuilder(String.valueOf(activity.todayDay))).append("/").append(activity.todayMonth).append("/").append(activity.todayYear).toString());
        activity.updatePowerFromResult();
        // Dialogs appear only when showTips is false and hasBluetooth is true, which
        // TabTripRefreshClickListener sets before a sync. Both flags are reset at the end, so each
        // refresh gives at most one dialog.
        if (!AppUtil.showTips && AppUtil.hasBluetooth) {
            // Goals count as missed only if all three exceed the cached totals. For example, goals
            // of 10,000 steps, 8 km and 300 calories with 12000 cached steps fail the first test
            // and fall through to the reached branch. Non-numeric goal text throws
            // NumberFormatException.
            if (Integer.valueOf(activity.removeCommas(activity.stepGoalInput.getText().toString())).intValue() > activity.cachedSteps
                    && !(Double.valueOf(activity.kmGoalInput.getText().toString()).doubleValue() <= activity.cachedDistance)
                    && Integer.valueOf(activity.removeCommas(activity.calGoalInput.getText().toString())).intValue() > activity.cachedCalories) {
                activity.showTargetMissedDialog();
            } else if (!AppUtil.pedometerTargetShownDate.equalsIgnoreCase(activity.selectedDate1)) {
                activity.showTargetReachedDialog();
                AppUtil.pedometerTargetShownDate = activity.selectedDate1;
            }
        }
        AppUtil.showTips = true;
        AppUtil.hasBluetooth = false;
    }
}
