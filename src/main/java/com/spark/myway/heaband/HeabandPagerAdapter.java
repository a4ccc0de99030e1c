/*
 * A pager adapter over the step activity's prebuilt pageViews list. Each page's key object is the
 * view itself, so instantiateItem adds and returns that view and isViewFromObject compares by
 * identity.
 */
package com.spark.myway.heaband;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class HeabandPagerAdapter extends PagerAdapter{
	final Heaband_Activity activity;
	public HeabandPagerAdapter(Heaband_Activity activity){
		this.activity=activity;
	}
	
	public int getCount() {
		return activity.pageViews.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}


	/**
	 * Removes the view stored at the position rather than the passed object; the view stays in
	 * pageViews and is added back when the page returns.
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
