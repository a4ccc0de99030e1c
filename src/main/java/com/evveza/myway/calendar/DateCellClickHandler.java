/*
 * Handles a tapped day: writes its date into the widget's selectedDate before redrawing, so the
 * grid highlights it, then calls confirmSelection and closes the activity.
 */
package com.evveza.myway.calendar;

class DateCellClickHandler implements DateCellListener {

	final DateWidget widget;

	DateCellClickHandler(DateWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onDaySelected(DateCell dayCell) {
		widget.selectedDate.setTimeInMillis(dayCell.getDate()
				.getTimeInMillis());
		dayCell.setSelected(true);
		widget.updateCells();
		widget.confirmSelection();
		widget.finish();
	}
}
