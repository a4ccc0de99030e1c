// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's chart.PointStyle.
package org.achartengine.chart;

public enum PointStyle {
	X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
