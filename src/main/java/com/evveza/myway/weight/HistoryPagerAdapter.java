/*
 * Serves the activity's prebuilt `pages` list to a ViewPager. Each page View serves as both the
 * page key and the displayed view: it is added to the pager on instantiate and removed on destroy.
 */
package com.evveza.myway.weight;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class HistoryPagerAdapter extends PagerAdapter
{
	final WGTabHistoryActivity activity;
	
	HistoryPagerAdapter(WGTabHistoryActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() 
	{
		// The page count follows `pages`, so changes to that list must be reported through
		// `notifyDataSetChanged`.
		return activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// Reference equality works because `instantiateItem` returns the page View itself as the
		// key.
		return arg0  == arg1;  
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return "";
	}
	
	@Override
	public Object instantiateItem(View arg0, int arg1) 
	{
		((ViewPager) arg0).addView((View) activity.pages.get(arg1));  
		return activity.pages.get(arg1);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) activity.pages.get(position));
	}

}
