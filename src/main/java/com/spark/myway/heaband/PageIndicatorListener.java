/*
 * Keeps the two dot indicators in step with the step activity's pager. The selected page's dot
 * gets the point_now drawable and the other dot gets point2. Only positions 0 and 1 change the
 * dots, and the scroll callbacks do nothing.
 */
package com.spark.myway.heaband;

import android.support.v4.view.ViewPager;

import com.spark.tapcheck.R;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener{
	final Heaband_Activity activity;
	public PageIndicatorListener(Heaband_Activity activity){
		this.activity=activity;
	}

	
		public void onPageSelected(int arg0) {
			 switch (arg0) {
		        case 0:
		        	activity.image1.setBackgroundResource(R.drawable.point_now);
		        	activity.image2.setBackgroundResource(R.drawable.point2);
		          break;
		        case 1:
		        	activity.image1.setBackgroundResource(R.drawable.point2);
		        	activity.image2.setBackgroundResource(R.drawable.point_now);
		          break;
			 }
		  }


		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		

	}
	
}
