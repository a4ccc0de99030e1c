// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's chart.BarChart (only its Type).
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT, STACKED
	}
}
