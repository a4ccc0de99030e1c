package com.evveza.myway;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.view.View;

/**
 * Pager adapter over activity.tripViews. Each view is added to the pager on creation and removed
 * by position on destruction.
 */
class TripPagerAdapter extends ae {

	final TabTripActivity activity;

	TripPagerAdapter(TabTripActivity instance) {
		this.activity = instance;
	}

	@Override
	public int a() {
		return activity.tripViews.size();
	}

	@Override
	public CharSequence a(int position) {

		return "";
	}

	@Override
	public Object a(View paramView, int position) {
		((ViewPager) paramView).addView((View) activity.tripViews.get(position));

		return activity.tripViews.get(position);
	}

	@Override
	public void a(View paramView, int position, Object paramObject) {
		((ViewPager) paramView).removeView((View) activity.tripViews.get(position));
	}

	/**
	 * The creation method returns the view itself as its key, so identity comparison suffices.
	 */
	@Override
	public boolean a(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

}
