package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

import com.evveza.myway.connection.AppUtil;

/**
 * Pie of one series with two categories, labelled sleep and awake and drawn in the two constructor
 * colours.
 */
public class SleepPieChart {
	org.achartengine.model.CategorySeries series = new org.achartengine.model.CategorySeries("Temporary Data");

	
	List values;
	private org.achartengine.renderer.DefaultRenderer renderer;
	

	List seriesLabels = new ArrayList();
	
	public SleepPieChart(){
		
		renderer = createRenderer(new int[] { 0xFF4169E1, 0xffFF7F00 });
		
		seriesLabels.add(new String[] { "sleep", "awake" });
		
		values = new ArrayList();
	
	}
	
	/**
	 * Builds a category dataset using the data repartition
	 * 
	 * @param title
	 *            the title
	 * @param seriesLabels
	 *            the categories
	 * @param values
	 *            the repartition
	 * @return the category dataset
	 */
	protected org.achartengine.model.MultipleCategorySeries buildDataset(String title,
			List seriesLabels,List values) {

		// Each values entry is paired with the label set at the same index and named 2007, 2008,
		// ... by position. values must not hold more entries than seriesLabels.
		org.achartengine.model.MultipleCategorySeries distributionSeries = new org.achartengine.model.MultipleCategorySeries(title);
		int k = 0;
		for (double[] value : (List<double[]>) values) {
			distributionSeries.add("" + (k + 2007),
					(String[]) seriesLabels.get(k), value);
			k++;
		}

		
		return distributionSeries;
	}


	public GraphicalView buildView(Context context) {
		// Cleared first so the list holds exactly one entry, matching the single label set.
		// AppUtil.pedometerSleepPieValues must be a double[].
		values.clear();
		values.add(AppUtil.pedometerSleepPieValues);

		return ChartFactory.getDoughnutChartView(context,
				buildDataset("Sleep", seriesLabels,values), renderer);

	}

	/**
	 * Builds a category renderer to use the provided colors.
	 * 
	 * @param colors
	 *            the colors
	 * @return the category renderer
	 */
	protected org.achartengine.renderer.DefaultRenderer createRenderer(int[] colors) {
		org.achartengine.renderer.DefaultRenderer renderer = new org.achartengine.renderer.DefaultRenderer();

		renderer.setLabelsTextSize(15.0F);
		renderer.setLegendTextSize(15.0F);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		for (int color : colors) {
			org.achartengine.renderer.SimpleSeriesRenderer r = new org.achartengine.renderer.SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}

		return renderer;
	}
	
	
	public void applyStyle(){
		renderer.setShowLegend(false);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		
		renderer.setPanEnabled(false);

		renderer.setScale(1.4f);
		renderer.setZoomEnabled(false);
		renderer.setLabelsColor(Color.GRAY);
		renderer.setLabelsTextSize(30.0F);
		renderer.setShowLabels(false);
	}
	public GraphicalView getView(Context context){
		// Style goes on the renderer before the view is built.
		applyStyle();
		return buildView(context);
	}

}
