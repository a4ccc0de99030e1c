// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's model.XYSeries.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private String title;
	private final int scaleNumber;
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this(title, 0);
	}

	public XYSeries(String title, int scaleNumber) {
		this.title = title;
		this.scaleNumber = scaleNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getScaleNumber() {
		return scaleNumber;
	}

	public synchronized void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public synchronized void clear() {
		points.clear();
	}

	public synchronized int getItemCount() {
		return points.size();
	}

	public synchronized double getX(int index) {
		return points.get(index)[0];
	}

	public synchronized double getY(int index) {
		return points.get(index)[1];
	}

	public synchronized double getMinY() {
		double m = Double.MAX_VALUE;
		for (double[] p : points) m = Math.min(m, p[1]);
		return m;
	}

	public synchronized double getMaxY() {
		double m = -Double.MAX_VALUE;
		for (double[] p : points) m = Math.max(m, p[1]);
		return m;
	}
}
