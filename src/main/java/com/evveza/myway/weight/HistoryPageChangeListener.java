/*
 * Keeps five page-indicator dots in step with the history ViewPager. On each page selection, the
 * dot matching the index gets the `point_now` drawable and the other four get `point2`. Only
 * selection matters; the scroll callbacks are empty. Adding a sixth page needs a new case, an
 * extra dot field, and an extra line in every existing case.
 */
package com.evveza.myway.weight;

import android.support.v4.view.ViewPager;

import com.spark.tapcheck.R;

class HistoryPageChangeListener implements ViewPager.OnPageChangeListener
{
	final WGTabHistoryActivity activity;

	HistoryPageChangeListener(WGTabHistoryActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pageIndex) 
	{
		// Each case sets all five dots, so no earlier highlight survives. For example, selecting
		// page 2 highlights `page3Point`, and dots 1, 2, 4 and 5 revert.
		switch (pageIndex) 
		{
		case 0:
			// Every call reloads the drawables from resources instead of caching them.
			activity.page1Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point_now));
			activity.page2Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page3Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page4Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page5Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			break;
			
		case 1:
			activity.page1Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page2Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point_now));
			activity.page3Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page4Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page5Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			break;
			
		case 2:
			activity.page1Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page2Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page3Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point_now));
			activity.page4Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page5Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			break;
			
		case 3:
			activity.page1Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page2Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page3Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page4Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point_now));
			activity.page5Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			break;
			
		case 4:
			activity.page1Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page2Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page3Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page4Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point2));
			activity.page5Point.setImageDrawable(activity.getResources().getDrawable(R.drawable.point_now));
			break;

		// An index outside 0–4 leaves the dots exactly as they were.
		default:
			break;
		}
	}

	/**
	 * Required by the interface; scrolling does not change the dots.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
}
