package com.evveza.myway.os43.step;

class SwitchResetRunnable implements Runnable {

	final StepConnectActivity_os43 activity;
	
	SwitchResetRunnable(StepConnectActivity_os43 activity){
		this.activity=activity;
	}
	
	public void run() {
		// Only in state 20; the one-second sleep blocks the calling thread, and each setChecked
		// fires the change listener.
		if (activity.connectState == 20) {
			try {
				activity.connectSwitch.setChecked(false);
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			activity.connectSwitch.setChecked(true);
		}
	}
}
