/*
 * Dialog button listener with an empty onClick; it keeps a reference to the weight activity but
 * does not use it.
 */
package com.evveza.myway.weight;

import android.content.DialogInterface;

class WeightDialogDismissListener implements DialogInterface.OnClickListener {

	final WGTabMyWeightActivity	activity;

	WeightDialogDismissListener(final WGTabMyWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
