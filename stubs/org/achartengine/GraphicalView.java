// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's GraphicalView,
// a View that draws its dataset plainly (lines or bars for XY data, rings for category data).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset xyData;
	private final MultipleCategorySeries categoryData;
	private final DefaultRenderer renderer;
	private final boolean bars;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset xyData, MultipleCategorySeries categoryData,
			DefaultRenderer renderer, boolean bars) {
		super(context);
		this.xyData = xyData;
		this.categoryData = categoryData;
		this.renderer = renderer;
		this.bars = bars;
	}

	/** Redraws the chart from the current values of its dataset. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		if (xyData != null) {
			drawXY(canvas);
		} else if (categoryData != null) {
			drawRings(canvas);
		}
	}

	private void drawXY(Canvas canvas) {
		XYMultipleSeriesRenderer r = (XYMultipleSeriesRenderer) renderer;
		int[] m = r.getMargins();
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
		for (int s = 0; s < xyData.getSeriesCount(); s++) {
			XYSeries series = xyData.getSeriesAt(s);
			int scale = Math.min(series.getScaleNumber(), r.getScalesCount() - 1);
			int n = series.getItemCount();
			if (n == 0 || s >= r.getSeriesRendererCount()) {
				continue;
			}
			double minX = r.getXAxisMin(scale), maxX = r.getXAxisMax(scale);
			double minY = r.getYAxisMin(scale), maxY = r.getYAxisMax(scale);
			// A minimum above its maximum marks an unset range. Each series is then fitted to its
			// own points rather than to all series on its scale as AChartEngine does, and X spans
			// only its first to last point.
			if (minX > maxX) {
				minX = series.getX(0);
				maxX = series.getX(n - 1);
			}
			if (minY > maxY) {
				minY = Math.min(0, series.getMinY());
				maxY = series.getMaxY();
			}
			double w = maxX - minX == 0 ? 1 : maxX - minX, h = maxY - minY == 0 ? 1 : maxY - minY;
			SimpleSeriesRenderer sr = r.getSeriesRendererAt(s);
			paint.setColor(sr.getColor());
			paint.setStrokeWidth(sr instanceof XYSeriesRenderer ? ((XYSeriesRenderer) sr).getLineWidth() : 1);
			float px = 0, py = 0;
			for (int i = 0; i < n; i++) {
				float x = (float) (left + (series.getX(i) - minX) / w * (right - left));
				float y = (float) (bottom - (series.getY(i) - minY) / h * (bottom - top));
				if (bars) {
					canvas.drawRect(x - 4, Math.min(y, bottom), x + 4, bottom, paint);
				} else if (i > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				px = x;
				py = y;
			}
		}
	}

	private void drawRings(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float step = size / (2 * (categoryData.getCategoriesCount() + 1));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(step * 0.8f);
		for (int c = 0; c < categoryData.getCategoriesCount(); c++) {
			double[] values = categoryData.getValues(c);
			double total = 0;
			for (double v : values) {
				total += v;
			}
			float inset = step * (c + 1);
			RectF oval = new RectF(inset, inset, size - inset, size - inset);
			float angle = renderer.getStartAngle();
			for (int i = 0; i < values.length && total > 0; i++) {
				float sweep = (float) (values[i] / total * 360);
				if (i < renderer.getSeriesRendererCount()) {
					paint.setColor(renderer.getSeriesRendererAt(i).getColor());
				}
				canvas.drawArc(oval, angle, sweep, false, paint);
				angle += sweep;
			}
		}
		paint.setStyle(Paint.Style.FILL);
	}
}
