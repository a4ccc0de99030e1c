package com.spark.myway.skipRope;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.HomePageActivity;

/**
 * Home tab indicator of {@link SkipRopeMainActivity}: opens the home page and finishes the tab
 * host (cf. bm HomeClickListener).
 */
class HomeTabClickListener implements View.OnClickListener {
	final SkipRopeMainActivity activity;

	HomeTabClickListener(SkipRopeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, HomePageActivity.class));
		activity.finish();
	}
}
