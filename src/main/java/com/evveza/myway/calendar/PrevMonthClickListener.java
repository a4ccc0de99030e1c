package com.evveza.myway.calendar;

import android.view.View;

/**
 * Attached to the prevMonth button; shows the previous month.
 */
class PrevMonthClickListener implements View.OnClickListener{

	final DateWidget widget;

	PrevMonthClickListener(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		
		widget.prevMonth();
	}

}
