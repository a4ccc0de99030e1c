/*
 * Keeps the three page indicator dots of the sleep tracker pager in step with the selected page.
 * The dot for the selected page gets the point_now drawable and the other two get point2. Scroll
 * and scroll-state callbacks are left empty, so only a completed page selection changes the dots.
 */
package com.evveza.myway;

import android.support.v4.view.ViewPager;

import com.spark.tapcheck.R;

public class SleepPageChangeListener implements ViewPager.OnPageChangeListener {
   
   final TabSleepTrackerActivity activity;
   
   public SleepPageChangeListener(TabSleepTrackerActivity instance) {
      
	 this.activity = instance;
 }

 @Override
 public void onPageScrolled(int position, float positionOffset,
     int positionOffsetPixels) {

 }

 @Override
 public void onPageSelected(int position) {
	 // Only positions 0 to 2 are handled; any other position leaves all three dots as they were.
	 switch (position) {
	 case 0:
		// Each case sets all three dots, so the earlier selection is cleared without tracking
		// which page it was.
		activity.pageIndicator1.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point_now));
		
		activity.pageIndicator2.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point2));
		activity.pageIndicator3.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point2));
	
		break;
	 case 1:
		activity.pageIndicator2.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point_now));
		
		activity.pageIndicator1.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point2));
		activity.pageIndicator3.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point2));
	
		break;
	 case 2:
		activity.pageIndicator3.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point_now));
		activity.pageIndicator2.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point2));
		activity.pageIndicator1.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.point2));
		
	
		break;
	 default:
		break;
	 }
 }


	@Override
 public void onPageScrollStateChanged(int state) {

 }


}
