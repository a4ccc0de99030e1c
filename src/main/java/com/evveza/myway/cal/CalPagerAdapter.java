/*
 * Supplies the activity's pageViews list to a ViewPager. Each page object is the View itself: it
 * is added to the container on instantiate and removed on destroy, which is why isViewFromObject
 * compares by identity. Page titles are always empty.
 */
package com.evveza.myway.cal;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class CalPagerAdapter extends PagerAdapter {
	final Cal_TabActivity activity;
	
	CalPagerAdapter(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return "";

	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
