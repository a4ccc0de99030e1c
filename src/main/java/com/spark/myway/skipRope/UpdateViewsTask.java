/*
 * Copies one received data list into the rope-jumping screen's views; because it touches views,
 * RopeJumping_Activity posts it through runOnUiThread.
 */
package com.spark.myway.skipRope;

import com.evveza.myway.connection.AppUtil;

import java.util.ArrayList;

class UpdateViewsTask implements Runnable{
	final RopeJumping_Activity activity;
	private final ArrayList todayData;
	UpdateViewsTask(RopeJumping_Activity activity,ArrayList todayData){
		this.activity=activity;
		this.todayData=todayData;
	}
	
	@Override
	public void run() {
		int curTime = (Integer) todayData.get(5);
		int curSkip = (Integer) todayData.get(6);
		int curCal = (Integer) todayData.get(7);
		int curSpeed = (Integer) todayData.get(8);
		// Fat burned is kcal divided by 7.2 before formatting, so 36 kcal gives 5.0, the same
		// figure saveRecord stores.
		String fatBurned = AppUtil.oneDecimalFormat.format(curCal / 7.2);

		activity.currentValueView.setText(curSkip + "");
		activity.caloriesView.setText(curCal + "");
		activity.speedView.setText(curSpeed + "");
		activity.fatBurnedView.setText(fatBurned);
		activity.timeView.setText(AppUtil.formatDuration(curTime));
		
	}
}
