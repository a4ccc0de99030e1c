/*
 * Page change listener that keeps five indicator dots on Cal_TabActivity in step with a ViewPager.
 * Only onPageSelected does any work: the dot for the selected position gets the point_now drawable
 * and the other four get point2, so one dot is highlighted after each switch to positions 0 to 4.
 * Scroll progress and scroll state changes are ignored. The activity owns the five indicator
 * views; this listener only writes to them.
 */
package com.evveza.myway.cal;

import android.support.v4.view.ViewPager;

import com.spark.tapcheck.R;

public class FivePointPageListener
  implements ViewPager.OnPageChangeListener
{
  final Cal_TabActivity activity;

  public FivePointPageListener(Cal_TabActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Left empty, so the dots change only when a page is selected, not while the user is dragging
   * between pages.
   */
  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  /**
   * Scroll offsets are not used, so the highlight does not move part-way during a swipe.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    // Each case writes all five dots, so the old highlight is cleared without tracking the
    // previous page; for example, moving from position 3 to position 1 sets pageIndicator2 to
    // point_now and resets pageIndicator4 to point2.
    switch (position)
    {
    // Positions are zero-based while the indicator names start at 1, so position 0 highlights
    // pageIndicator1 and position 4 highlights pageIndicator5.
    case 0:
      this.activity.pageIndicator1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.pageIndicator2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator3.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator4.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator5.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    case 1:
      this.activity.pageIndicator2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.pageIndicator1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator3.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator4.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator5.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    case 2:
      this.activity.pageIndicator3.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.pageIndicator2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator4.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator5.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    case 3:
      this.activity.pageIndicator4.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.pageIndicator3.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator5.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    case 4:
      this.activity.pageIndicator5.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_now));
      this.activity.pageIndicator3.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator2.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator1.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      this.activity.pageIndicator4.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point2));
      break;
    // Any other position, such as 5, writes no dot, so the previous highlight stays on screen.
    default:
      break;
    }
  }
}
