/*
 * Click handler that advances the owning DateWidget one month, redrawing its grid and header.
 */
package com.evveza.myway.calendar;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {

	final DateWidget widget;

	NextMonthClickListener(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		
		widget.nextMonth();
	}

}
