// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's renderer.XYMultipleSeriesRenderer.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private final int scales;
	private final double[] minX, maxX, minY, maxY;
	private String xTitle = "";
	private String yTitle = "";
	private float axisTitleTextSize = 12;
	private float pointSize = 3;
	private float yLabelsPadding;
	private double barSpacing;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private int xLabels = 5;
	private int yLabels = 5;
	private int marginsColor = Color.TRANSPARENT;
	private int xLabelsColor = Color.LTGRAY;
	private final int[] yLabelsColor;
	private Align xLabelsAlign = Align.CENTER;
	private final Align[] yLabelsAlign;
	private final Align[] yAxisAlign;
	private boolean zoomXEnabled = true, zoomYEnabled = true;

	public XYMultipleSeriesRenderer() {
		this(1);
	}

	public XYMultipleSeriesRenderer(int scaleNumber) {
		scales = scaleNumber;
		minX = new double[scales];
		maxX = new double[scales];
		minY = new double[scales];
		maxY = new double[scales];
		yLabelsColor = new int[scales];
		yLabelsAlign = new Align[scales];
		yAxisAlign = new Align[scales];
		for (int i = 0; i < scales; i++) {
			minX[i] = Double.MAX_VALUE;
			maxX[i] = -Double.MAX_VALUE;
			minY[i] = Double.MAX_VALUE;
			maxY[i] = -Double.MAX_VALUE;
			yLabelsColor[i] = Color.LTGRAY;
			yLabelsAlign[i] = Align.CENTER;
			yAxisAlign[i] = Align.LEFT;
		}
	}

	public int getScalesCount() {
		return scales;
	}

	public void setXAxisMin(double v) { setXAxisMin(v, 0); }
	public void setXAxisMax(double v) { setXAxisMax(v, 0); }
	public void setYAxisMin(double v) { setYAxisMin(v, 0); }
	public void setYAxisMax(double v) { setYAxisMax(v, 0); }
	public void setXAxisMin(double v, int scale) { minX[scale] = v; }
	public void setXAxisMax(double v, int scale) { maxX[scale] = v; }
	public void setYAxisMin(double v, int scale) { minY[scale] = v; }
	public void setYAxisMax(double v, int scale) { maxY[scale] = v; }
	public double getXAxisMin() { return minX[0]; }
	public double getXAxisMax() { return maxX[0]; }
	public double getYAxisMin() { return minY[0]; }
	public double getYAxisMax() { return maxY[0]; }
	public double getXAxisMin(int scale) { return minX[scale]; }
	public double getXAxisMax(int scale) { return maxX[scale]; }
	public double getYAxisMin(int scale) { return minY[scale]; }
	public double getYAxisMax(int scale) { return maxY[scale]; }

	public String getXTitle() { return xTitle; }
	public void setXTitle(String title) { xTitle = title; }
	public String getYTitle() { return yTitle; }
	public void setYTitle(String title) { yTitle = title; }
	public float getAxisTitleTextSize() { return axisTitleTextSize; }
	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
	public float getPointSize() { return pointSize; }
	public void setPointSize(float size) { pointSize = size; }
	public float getYLabelsPadding() { return yLabelsPadding; }
	public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
	public double getBarSpacing() { return barSpacing; }
	public void setBarSpacing(double spacing) { barSpacing = spacing; }

	public synchronized void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
	public synchronized void clearXTextLabels() { xTextLabels.clear(); }
	public synchronized Double[] getXTextLabelLocations() { return xTextLabels.keySet().toArray(new Double[0]); }
	public synchronized String getXTextLabel(Double x) { return xTextLabels.get(x); }

	public int getXLabels() { return xLabels; }
	public void setXLabels(int n) { xLabels = n; }
	public int getYLabels() { return yLabels; }
	public void setYLabels(int n) { yLabels = n; }
	public int getMarginsColor() { return marginsColor; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public int getXLabelsColor() { return xLabelsColor; }
	public void setXLabelsColor(int color) { xLabelsColor = color; }
	public int getYLabelsColor(int scale) { return yLabelsColor[scale]; }
	public void setYLabelsColor(int scale, int color) { yLabelsColor[scale] = color; }
	public Align getXLabelsAlign() { return xLabelsAlign; }
	public void setXLabelsAlign(Align align) { xLabelsAlign = align; }
	public Align getYLabelsAlign(int scale) { return yLabelsAlign[scale]; }
	public void setYLabelsAlign(Align align) { setYLabelsAlign(align, 0); }
	public void setYLabelsAlign(Align align, int scale) { yLabelsAlign[scale] = align; }
	public Align getYAxisAlign(int scale) { return yAxisAlign[scale]; }
	public void setYAxisAlign(Align align, int scale) { yAxisAlign[scale] = align; }

	public boolean isZoomXEnabled() { return zoomXEnabled; }
	public boolean isZoomYEnabled() { return zoomYEnabled; }
	public void setZoomEnabled(boolean x, boolean y) {
		zoomXEnabled = x;
		zoomYEnabled = y;
	}
}
