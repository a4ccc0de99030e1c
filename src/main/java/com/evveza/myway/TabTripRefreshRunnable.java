/*
 * Shows the trip tab's sync dialog; TabTripRefreshClickListener runs it on the UI thread.
 */
package com.evveza.myway;

class TabTripRefreshRunnable implements Runnable {
    final TabTripRefreshClickListener owner;

    TabTripRefreshRunnable(TabTripRefreshClickListener tabtriprefreshclicklistener) {
        owner = tabtriprefreshclicklistener;
    }

    public void run() {
        owner.activity.showSyncDialog();
    }
}
