// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's ChartFactory,
// building the stand-in GraphicalView for each chart kind the project asks for.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, null, renderer, false);
	}

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, dataset, null, renderer, true);
	}

	/** types name each series' chart kind ("Line", "Bar", ...); the stand-in draws them all as lines. */
	public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types) {
		return new GraphicalView(context, dataset, null, renderer, false);
	}

	public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries dataset,
			DefaultRenderer renderer) {
		return new GraphicalView(context, null, dataset, renderer, false);
	}
}
