/*
 * Relabels a wheel on each value change, adding s to the unit above 1. With unit hour, 1 keeps
 * hour and 2 gives hours, while 0 stays singular.
 */
package com.spark.myway.bm;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class TrainTimeWheelListener implements OnWheelChangedListener {

    final BM_console_train_time_Activity activity;
    private final String unit;

    
    TrainTimeWheelListener(BM_console_train_time_Activity activity, String unit){
    	this.activity = activity;
    	this.unit = unit;
    }
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		String unitLabel = unit;
		if(newValue>1){
			unitLabel+="s";
		}
		wheel.setLabel(unitLabel);
		
	}

}
