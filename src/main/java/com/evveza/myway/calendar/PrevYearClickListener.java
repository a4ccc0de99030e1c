/*
 * Click handler that moves the owning DateWidget back one year, keeping the shown month.
 */
package com.evveza.myway.calendar;

import android.view.View;

class PrevYearClickListener implements View.OnClickListener {

	final DateWidget widget;

	PrevYearClickListener(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {

		widget.prevYear();
	}
}
