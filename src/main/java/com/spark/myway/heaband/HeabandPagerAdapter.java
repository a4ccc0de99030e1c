package com.spark.myway.heaband;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves activity.pageViews. The view itself is returned as the key, which is why the last method
 * compares by identity. The container must be a ViewPager.
 */
public class HeabandPagerAdapter extends ae{
	final Heaband_Activity activity;
	public HeabandPagerAdapter(Heaband_Activity activity){
		this.activity=activity;
	}
	
	public int a() {
		return activity.pageViews.size();
	}

	public Object a(ViewGroup container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}


	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	public boolean a(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
