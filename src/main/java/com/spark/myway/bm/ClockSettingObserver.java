/*
 * Passes content-change notifications on to the clock's reloadSettings, running the callbacks on
 * the Handler created with the observer.
 */
package com.spark.myway.bm;

import android.database.ContentObserver;
import android.os.Handler;

class ClockSettingObserver extends ContentObserver {

    final CustomDigitalClock clock;

    
    public ClockSettingObserver(CustomDigitalClock clock){
    	super(new Handler());
    	this.clock = clock;
    }

	@Override
	public void onChange(boolean selfChange) {
		clock.reloadSettings();
	}

}
