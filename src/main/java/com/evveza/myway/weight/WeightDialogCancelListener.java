/*
 * Dialog button listener that holds the weight activity but does nothing when clicked, leaving any
 * closing to the dialog itself.
 */
package com.evveza.myway.weight;

import android.content.DialogInterface;

class WeightDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final WGTabMyWeightActivity	activity;

	WeightDialogCancelListener(final WGTabMyWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
