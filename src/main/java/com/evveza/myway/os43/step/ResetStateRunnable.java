package com.evveza.myway.os43.step;

import android.view.View;

import com.evveza.myway.connection.AppUtil;

class ResetStateRunnable implements Runnable {
	
	final StepConnectActivity_os43 activity;
	
	ResetStateRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}

	/**
	 * Turns the switch off and clickable again, clears the stored pedometer name and address, and hides the
	 * status view.
	 */
	public void run() {
		activity.connectSwitch.setChecked(false);
		activity.connectSwitch.setClickable(true);

		AppUtil.pedometerName = "";
		AppUtil.pedometerAddress = "";

		activity.progressBar.setVisibility(View.INVISIBLE);
	}

}
