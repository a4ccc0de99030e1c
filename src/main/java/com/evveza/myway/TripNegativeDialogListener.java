/*
 * Dialog button listener for the trip screen whose onClick is empty, so pressing the button leaves
 * only the dialog's own dismissal.
 */
package com.evveza.myway;

import android.content.DialogInterface;

class TripNegativeDialogListener implements DialogInterface.OnClickListener {

	final TabTripActivity activity;

	TripNegativeDialogListener(TabTripActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
