/*
 * Click handler that moves the owning DateWidget forward one year, keeping the shown month.
 */
package com.evveza.myway.calendar;

import android.view.View;

class NextYearClickListener implements View.OnClickListener {

	final DateWidget widget;

	NextYearClickListener(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {

		widget.nextYear();
	}

}
