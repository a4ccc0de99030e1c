package com.spark.roundProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress view of the headband's day page: a grey ring with the share progress/max drawn
 * over it as an arc from the top, clockwise. A progress above max fills the ring.
 */
public class RoundProgressBar extends View {

	private int max = 100;
	private int progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = Math.min(getWidth(), getHeight()) / 10f;
		float inset = width / 2;
		oval.set(inset, inset, Math.min(getWidth(), getHeight()) - inset,
				Math.min(getWidth(), getHeight()) - inset);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		if (max > 0) {
			paint.setColor(Color.rgb(0xFF, 0x99, 0x00));
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
		}
	}
}
