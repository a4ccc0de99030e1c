/*
 * Supplies the trip screen's pager with views from the activity's pageViews list. Each page view
 * serves as its own key object, which is why isViewFromObject can compare by identity.
 */
package com.evveza.myway;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Pager adapter over activity.pageViews. Each view is added to the pager on creation and removed
 * by position on destruction.
 */
class TripPagerAdapter extends PagerAdapter {

	final TabTripActivity activity;

	TripPagerAdapter(TabTripActivity instance) {
		this.activity = instance;
	}

	@Override
	public int getCount() {
		// The count follows pageViews; after that list changes, the pager must be told through
		// notifyDataSetChanged.
		return activity.pageViews.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Every page has an empty title.
		return "";
	}

	@Override
	public Object instantiateItem(View paramView, int position) {
		((ViewPager) paramView).addView((View) activity.pageViews.get(position));

		return activity.pageViews.get(position);
	}

	@Override
	public void destroyItem(View paramView, int position, Object paramObject) {
		((ViewPager) paramView).removeView((View) activity.pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

}
