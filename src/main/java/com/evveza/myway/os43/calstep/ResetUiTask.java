package com.evveza.myway.os43.calstep;

import android.view.View;

import com.evveza.myway.connection.AppUtil;

/**
 * Returns the screen to its unconnected state and clears AppUtil.calStepName and
 * AppUtil.calStepAddress. INVISIBLE keeps the status view's layout space.
 */
class ResetUiTask implements Runnable {
    final CalStepConnectActivity_os43 activity;

    ResetUiTask(CalStepConnectActivity_os43 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectSwitch.setChecked(false);
        activity.connectSwitch.setClickable(true);
        AppUtil.calStepName = "";
        AppUtil.calStepAddress = "";
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
