package com.evveza.myway.os43.step;

class SwitchResetRunnable implements Runnable {

	final StepConnectActivity_os43 activity;
	
	SwitchResetRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}
	
	public void run() {
		// Only in state 20; the switch is turned back on after one second without blocking the
		// calling thread, and each setChecked fires the change listener.
		if (activity.connectState == 20) {
			activity.connectSwitch.setChecked(false);
			activity.connectSwitch.postDelayed(new Runnable() {
				public void run() {
					activity.connectSwitch.setChecked(true);
				}
			}, 1000);
		}
	}
}
