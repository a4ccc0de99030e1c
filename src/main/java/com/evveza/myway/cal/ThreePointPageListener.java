/*
 * Page change listener that keeps three dots on the sleep tracker activity matching the
 * ViewPager's selected page: the selected page's image gets point_now and the other two get
 * point2. Only onPageSelected acts; the scroll callbacks are empty.
 */
package com.evveza.myway.cal;

import android.support.v4.view.ViewPager;

import com.spark.tapcheck.R;

public class ThreePointPageListener
  implements ViewPager.OnPageChangeListener
{
  final Cal_TabSleepTrackerActivity activity;

  public ThreePointPageListener(Cal_TabSleepTrackerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    // Every case writes all three images, so the previous highlight is cleared without remembering
    // the old page; e.g. selecting position 2 sets page3Image to point_now and both page1Image and
    // page2Image to point2.
    switch (position)
    {
    case 0:
      this.activity.page1Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.page2Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.page3Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    case 1:
      this.activity.page2Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.page1Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.page3Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    case 2:
      this.activity.page3Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.page2Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.page1Image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    // Positions other than 0 to 2 change no image, leaving the previous highlight in place.
    default:
      break;
    }
  }
}
