/*
 * Wraps the owner activity's showSyncDialog call so RefreshClickListener can pass it to
 * runOnUiThread.
 */
package com.evveza.myway.cal;

class RefreshRunnable implements Runnable {
	final RefreshClickListener owner;
	
	RefreshRunnable(RefreshClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.showSyncDialog();
	}
	
}
