/*
 * When the save dialog is confirmed, saves the activity's BMI, target weight and current date and
 * time as a record with a single-space final argument. It then marks the data saved and hides the
 * save view.
 */
package com.evveza.myway.weight;

import android.content.DialogInterface;
import android.view.View;

class WeightSaveConfirmListener implements DialogInterface.OnClickListener {

	final WGTabMyWeightActivity	activity;

	WeightSaveConfirmListener(
			final WGTabMyWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The bmi field is cast to float, and isSaved is set only after saveRecord returns.
		this.activity.saveRecord((float) activity.bmi, this.activity.targetWeight,
				this.activity.getCurrentDate(), this.activity.getCurrentTime(),
				" ");
		this.activity.isSaved = true;
		this.activity.saveView.setVisibility(View.INVISIBLE);
	}
}
