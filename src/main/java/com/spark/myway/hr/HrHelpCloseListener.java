/*
 * Closes the heart-rate help screen by finishing HRHelpActivity on any click.
 */
package com.spark.myway.hr;

import android.view.View;
import android.view.View.OnClickListener;

class HrHelpCloseListener implements OnClickListener {
	final HRHelpActivity activity;

	HrHelpCloseListener(final HRHelpActivity hrHelpActivity) {
		activity = hrHelpActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
