/*
 * Performs one countdown tick for the clock: it shows the remaining time, fires the end callbacks
 * and reposts itself for the next tick.
 */
package com.spark.myway.bm;

import android.os.SystemClock;

class ClockTickRunnable implements Runnable {

    final CustomDigitalClock clock;

    
    ClockTickRunnable(CustomDigitalClock clock){
    	this.clock = clock;
    }
	@Override
	public void run() {
		if (clock.stopped)
            return;
        long millis = System.currentTimeMillis();
        // This matches only in the wall-clock second exactly 300 seconds before endTime.
        if(millis/1000==clock.endTime/1000-300){
        	clock.callback.onNearEnd();
        }
        long left = (clock.endTime-millis)/1000;
        
        if (left==0) {
        	clock.setText("00.00.00");
        	clock.onDetachedFromWindow();
			clock.callback.onTimeEnd();
		} else if (left < 0) {
			clock.setText("00.00.00");
		} else {	
			clock.setText(CustomDigitalClock.formatRemaining(left));
		}
        clock.invalidate();
        long now = SystemClock.uptimeMillis();
        // Rounds up to the next whole uptime second, so an uptime of 12345 ms gives a next tick at
        // 13000.
        long next = now + (1000 - now % 1000);
        clock.handler.postAtTime(clock.tickRunnable, next);
		
	}

}
