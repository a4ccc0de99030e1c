/*
 * Closes the help screen by finishing the HelpActivity it was given, whatever view was clicked.
 */
package com.spark.myway.hr;

import android.view.View;
import android.view.View.OnClickListener;

class HelpCloseListener implements OnClickListener {
	final HelpActivity activity;

	HelpCloseListener(final HelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
