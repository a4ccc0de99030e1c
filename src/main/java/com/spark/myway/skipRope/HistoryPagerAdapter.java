/*
 * Feeds the history activity's page views to a ViewPager, reading its page list on every call.
 */
package com.spark.myway.skipRope;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class HistoryPagerAdapter extends PagerAdapter {
	
	final RopeJumping_History_Activity activity;
	HistoryPagerAdapter(RopeJumping_History_Activity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The page view itself is returned as the item key, which is why isViewFromObject can compare
	 * by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pages.get(position));
		return activity.pages.get(position);

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pages.get(position));
	}
}
