/*
 * Keeps three page dots in step with the sleep tracker's ViewPager: the dot for the selected page
 * gets point_now and the other two get point2.
 */
package com.spark.myway.heaband;

import android.support.v4.view.ViewPager;

import com.spark.tapcheck.R;

public class PageIndicatorListener2 implements ViewPager.OnPageChangeListener {
 final Heaband_Sleep_Tracker_Activity activity;
 public PageIndicatorListener2(Heaband_Sleep_Tracker_Activity activity){
	 this.activity=activity;
 }
	@Override
	public void onPageSelected(int arg0) {
		// Only pages 0 to 2 have dots; any other index leaves the dots as they were.
		switch (arg0) {
    	case 0:
    		activity.hbSleepImg1.setBackgroundResource(R.drawable.point_now);
    		activity.hbSleepImg2.setBackgroundResource(R.drawable.point2);
    		activity.hbSleepImg3.setBackgroundResource(R.drawable.point2);
    		break;

    	case 1:
    		activity.hbSleepImg1.setBackgroundResource(R.drawable.point2);
    		activity.hbSleepImg2.setBackgroundResource(R.drawable.point_now);
    		activity.hbSleepImg3.setBackgroundResource(R.drawable.point2);
    		break;
    	case 2:
    		activity.hbSleepImg1.setBackgroundResource(R.drawable.point2);
    		activity.hbSleepImg2.setBackgroundResource(R.drawable.point2);
    		activity.hbSleepImg3.setBackgroundResource(R.drawable.point_now);
    		break;

    }

	}

	/**
	 * Scroll progress and scroll state are not tracked, so the dots change only once a page is
	 * selected, not while dragging.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
