/*
 * Pager adapter that serves the activity's pages list directly. The page count is the list size,
 * instantiateItem adds the view at a position to the pager and returns that same view as the
 * page's key, and destroyItem removes the view at that position.
 */
package com.evveza.myway;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

class SleepPagerAdapter extends PagerAdapter {

	final TabSleepTrackerActivity activity;

	SleepPagerAdapter(TabSleepTrackerActivity instance) {

		activity = instance;
	}

	@Override
	public int getCount() {

		return activity.pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Every page has an empty title.
		return "";
	}

	@Override
	public Object instantiateItem(View paramView, int position) {

		((ViewPager) paramView).addView((View) activity.pages.get(position));

		return activity.pages.get(position);
	}

	@Override
	public void destroyItem(View paramView, int position, Object paramObject) {
		((ViewPager) paramView).removeView((View) activity.pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		// An identity check is enough because instantiateItem returns the page view itself as the
		// key.
		return paramView == paramObject;
	}
}
