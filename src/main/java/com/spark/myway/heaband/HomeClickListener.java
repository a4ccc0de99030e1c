/*
 * A click handler that opens the home page and finishes the current activity, so Back does not
 * return to it.
 */
package com.spark.myway.heaband;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.HomePageActivity;

class HomeClickListener implements View.OnClickListener {
	final Heaband_MainActivity activity;

	HomeClickListener(Heaband_MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, HomePageActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
