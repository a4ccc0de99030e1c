/*
 * Serves the activity's pageViews list to a ViewPager, so the page count and each page follow that
 * list as it stands.
 */
package com.spark.myway.heaband;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class SleepPagerAdapter extends PagerAdapter {
 final Heaband_Sleep_Tracker_Activity activity;
 public SleepPagerAdapter(Heaband_Sleep_Tracker_Activity activity){
	 this.activity=activity;
 }
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	//添加现有的View
	@Override
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		((ViewPager) arg0).addView((View) activity.pageViews.get(arg1));
		// Returns the view itself as the page key, which is why isViewFromObject can compare by
		// identity.
		return activity.pageViews.get(arg1);
	}

	//删除不需要的View
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));
	}

}
