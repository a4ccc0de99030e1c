/*
 * Click listener that closes the AboutActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package com.evveza.myway;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutFinishListener(AboutActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(final View source) {
		activity.finish();
	}
}
