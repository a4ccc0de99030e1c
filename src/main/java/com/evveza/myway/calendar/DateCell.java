package com.evveza.myway.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * One day of DateWidget's grid: draws the day number on a cell coloured by CalendarUtils (today,
 * selected, weekend; dimmed when the day is outside the shown month) and reports a tap to its
 * DateCellListener.
 */
public class DateCell extends View {

	private int year = 0;
	private int month = 0;
	private int day = 0;
	private boolean today = false;
	private boolean weekend = false;
	private boolean otherMonth = false;
	private DateCellListener itemClick = null;

	private Paint paint = new Paint();
	private RectF bounds = new RectF();

	public DateCell(Context context, int width, int height) {
		super(context);
		setFocusable(true);
		setClickable(true);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	public void setItemClick(DateCellListener itemClick) {
		this.itemClick = itemClick;
	}

	/**
	 * month is 0-based as in Calendar; displayMonth is the month the grid shows, so days of the
	 * neighbouring months are drawn dimmed.
	 */
	public void bind(int year, int month, int day, boolean today, boolean weekend,
			int displayMonth, int dayOfWeek) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.today = today;
		this.weekend = weekend;
		this.otherMonth = (month != displayMonth);
	}

	public Calendar getDate() {
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(year, month, day);
		return date;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (itemClick != null)
			itemClick.onDaySelected(this);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		bounds.inset(1, 1);

		paint.setAntiAlias(true);
		paint.setColor(CalendarUtils.dayColor(today, isSelected()));
		canvas.drawRect(bounds, paint);

		int color = weekend ? CalendarUtils.textColor(weekend)
				: CalendarUtils.fillColor(today, isSelected(), 0);
		paint.setColor(color);
		if (otherMonth)
			paint.setAlpha(0x60);
		paint.setTextSize(getHeight() / 3f);
		paint.setFakeBoldText(today);
		String text = Integer.toString(day);
		canvas.drawText(text, bounds.centerX() - paint.measureText(text) / 2,
				bounds.centerY() + (paint.descent() - paint.ascent()) / 2 - paint.descent(), paint);
	}
}
