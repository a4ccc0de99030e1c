/*
 * Draws one weekday heading cell. setData stores a Calendar weekday constant and flags 1 and 7 as
 * weekend. onDraw shrinks the cell by one pixel per side and fills it with the
 * CalendarUtils.textColor colour, then writes the short name from CalendarUtils.weekName in the
 * cellBackground colour. Nothing is drawn while day is still -1.
 */
package com.evveza.myway.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.evveza.myway.connection.AppUtil;

public class WeekdayCell extends View {

	private int day = -1;
	private boolean weekend = false;

	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	private static final int textSize =AppUtil.weekdayTextSize;
	public WeekdayCell(Context context, int width, int height) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	private void drawCell(Canvas canvas) {
		if (day != -1) {
			
			paint.setColor(CalendarUtils.textColor(weekend));
			canvas.drawRect(bounds, paint);
			paint.setTypeface(null);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			paint.setFakeBoldText(true);
			int color = CalendarUtils.cellBackground(weekend, day);
			paint.setColor(color);
			int height = getTextHeight();
			String title = CalendarUtils.weekName(day);
			// The name is centred horizontally: for a width of 58 and text 20 wide, x is left + 29
			// - 10 = left + 19. The baseline sits one text height plus 2 below the top.
			int width = (int) bounds.width();
			int center = 2;
		
			// text centred horizontally in the cell
			canvas.drawText(title, (int) bounds.left + (width >> 1)
					- (((int) paint.measureText(title)) >> 1), height 
					+ bounds.top + center, paint);
		}
	}

	private int getTextHeight() {
		return (int) ((-paint.ascent() + paint.descent()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		bounds.inset(1, 1);
		drawCell(canvas);
	}

	public void setData(int day) {
		this.day = day;
		weekend = false;
		if (day == 7 || day == 1) {
			weekend = true;
		}

	}
}
