// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's renderer.XYSeriesRenderer.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle pointStyle = PointStyle.POINT;
	private float lineWidth = 1;
	private boolean fillPoints;

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}
}
