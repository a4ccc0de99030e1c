/*
 * Keeps the four page indicators on the trip tab in step with the ViewPager. When a page is
 * selected, its indicator gets the point_now drawable and the other three get point2. Scroll
 * callbacks are ignored.
 */
package com.evveza.myway;

import android.support.v4.view.ViewPager;

import com.spark.tapcheck.R;

public class TabTripPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }
    /**
     * The trip activity whose pageTab1 to pageTab4 image views are updated.
     */
    final TabTripActivity activity;

    public TabTripPageChangeListener(
            TabTripActivity tabtripactivity) {
        activity = tabtripactivity;
    }

    @SuppressWarnings("static-access")
    @Override
    public void onPageSelected(int i) {
        // Page indices 0 to 3 map to pageTab1 to pageTab4. Any other index falls to default and
        // leaves the indicators as they are, so pages beyond four would show no highlight.
        switch (i) {
            default:
                break;
            case 0:
                // Page 0 highlights the first indicator and resets the other three, so one
                // highlight remains whichever page came before.
                activity.pageTab1.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point_now));
                activity.pageTab2.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab3.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab4.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                break;
            case 1:
                // Page 1 highlights the second indicator; setting all four each time removes the
                // highlight left by any earlier page.
                activity.pageTab2.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point_now));
                activity.pageTab1.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab3.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab4.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                break;
            case 2:
                // Page 2 highlights the third indicator and resets the first, second and fourth.
                activity.pageTab3.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point_now));
                activity.pageTab2.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab1.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab4.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                break;
            case 3:
                // Page 3 highlights the fourth indicator; the other three are reset in reverse
                // order, which gives the same result.
                activity.pageTab4.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point_now));
                activity.pageTab3.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab2.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                activity.pageTab1.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.point2));
                break;
        }
    }
}
