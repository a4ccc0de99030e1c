/*
 * Runnable that shows the sync progress and then sets isLoading, the flag the broadcast receivers
 * check before starting a sync.
 */
package com.evveza.myway;

class SleepTrackerResumeTask implements Runnable {
	
	final TabSleepTrackerActivity activity;

	SleepTrackerResumeTask(TabSleepTrackerActivity instance) {

		activity = instance;
	}

	@Override
  public void run() {
	activity.showSyncProgress();
	activity.isLoading = true;
 }
}
