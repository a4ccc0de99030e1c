/*
 * Pager adapter whose pages are the views in the activity's pageViews list. Each view is itself
 * the page key: it is added to the ViewPager when instantiated and removed when destroyed.
 * isViewFromObject is therefore a plain identity check.
 */
package com.evveza.myway.cal;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PageListAdapter extends PagerAdapter
{
  final Cal_TabSleepTrackerActivity activity;

  PageListAdapter(Cal_TabSleepTrackerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)this.activity.pageViews.get(position));
  }

  @Override
  public int getCount()
  {
    return this.activity.pageViews.size();
  }

  @Override
  public CharSequence getPageTitle(int position)
  {
    // Every page has an empty title.
    return "";
  }

  @Override
  public Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)this.activity.pageViews.get(position));
    // Returning the view itself as the key is what lets isViewFromObject match pages with ==.
    return this.activity.pageViews.get(position);
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
