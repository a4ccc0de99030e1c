package com.spark.myway.bm;

import java.util.TimerTask;

public class ChartUpdateTask extends TimerTask {

    final BM_ConsoleActivity activity;

    
    public ChartUpdateTask(BM_ConsoleActivity activity){
    	
    	this.activity = activity;
    }

	@Override
	public void run() {
		// The timer thread hands the update to the UI thread, which also draws the series.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Caps the history at 181 samples. Once the list is above 180, the oldest entry is
				// dropped before the newest is appended.
				if (activity.dataList.size() > 180) {
					activity.dataList.remove(0);
				}
				activity.dataList.add(activity.lastHeart);
				activity.series.clear();
				for (int i = 0; i < activity.dataList.size(); i++) {
					activity.series.add(i, (Integer) activity.dataList.get(i));
				}
				activity.chartView.repaint();
			}
		});
	}

}
