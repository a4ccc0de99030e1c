/*
 * Draws steps and calories as two line series on a two-scale AChartEngine combined chart. Steps
 * use scale 0, and calories use scale 1 with its y axis on the right. A caller first sets up the
 * renderer with configure or initRenderer, which adds both series to the shared dataset, and then
 * takes a view from getView or buildChart. The update methods later clear and refill the same
 * series, set axis ranges from an eight-entry array and set x text labels. All methods share
 * dataset, renderer, the two series and three parallel lists, where entry k of each list describes
 * the point at x = k + 1.
 */
package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import com.evveza.myway.connection.AppUtil;

public class StepChart {

	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

	/**
	 * Two scales: index 0 serves stepSeries and index 1 serves calorieSeries, matching the scale
	 * numbers passed to the XYSeries constructors below.
	 */
	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2);


	/**
	 * The second argument is the scale number, which ties each series to its own y range in
	 * setRanges.
	 */
	XYSeries stepSeries = new XYSeries("Step",0);
	XYSeries calorieSeries = new XYSeries("Calories",1);
	/**
	 * xIndices, stepValues and calorieValues run in parallel, and index k in each describes one
	 * point. The loops below read all three by stepValues' size, so the lists must keep the same
	 * length.
	 */
	List xIndices = new ArrayList();
	List<Double> stepValues = new ArrayList();
	List<Double> calorieValues = new ArrayList();

	/**
	 * Seeds a single point (1, 0.0) for each series. configure or initRenderer copies it into the
	 * series, so a fresh chart shows one point before any update.
	 */
	public StepChart() {
		xIndices.add(1);
		stepValues.add(0.0);
		calorieValues.add(0.0);
	}

	/**
	 * Names the two series (shown in the legend); seeds the same zero point as the no-arg
	 * constructor.
	 */
	public StepChart(String primaryTitle, String secondaryTitle) {
		this();
		stepSeries.setTitle(primaryTitle);
		calorieSeries.setTitle(secondaryTitle);
	}

	// rewrites "yyyy-MM-dd" dates in place as "MM/dd" for ja/zh and "dd/MM" otherwise
	private String[] formatDates(String[] dates) {		
		for(int i=0;i<dates.length;i++){
			// AppUtil.language is read for each date, so it must be non-null. Each date needs at
			// least ten characters, since characters 5-6 give the month and 8-9 the day.
			if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
				dates[i] = dates[i].substring(5, 7)+"/"+dates[i].substring(8, 10);
			else
				dates[i] = dates[i].substring(8, 10)+"/"+dates[i].substring(5, 7);
		}

		return dates;
	}
	
	
	/**
	 * Labels every fifth x position with its date and the rest with empty strings; e.g. 30 dates
	 * give text at x = 5, 10, 15, 20, 25 and 30. Old text labels are cleared first, and
	 * setXLabels(0) hides the numeric labels so only text shows.
	 */
	private void setXLabels2(String [] xlabels, int n){
		renderer.clearXTextLabels();
			for(int i=0;i<xlabels.length;i++)
				if((i+1)%5==0)
					renderer.addXTextLabel(i+1, xlabels[i]);
				else
					renderer.addXTextLabel(i+1, "");
			renderer.setXLabels(0);			
	}

	public GraphicalView getView(Context context) {
		// One chart type per series, in the order the series were added to dataset: steps, then
		// calories.
		String[] types = new String[]{"Line", "Line"};
		return ChartFactory.getCombinedXYChartView(context, dataset, renderer, types);
	}

	public GraphicalView getView(Context context, int[] colors) {
		configure(colors);
		return getView(context);
	}
	
	/**
	 * data is keyed 0..size()-1, with x positions starting at 1. Each value holds steps at element
	 * 0 and calories at element 1. A zero or a null value is plotted as -1.0.
	 */
	public void updateData(Map data, int[] ts, String [] datelabel){

		stepSeries.clear();
		calorieSeries.clear();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		if(data != null){
			// Looks up Integer keys 0 to size()-1, so each of those keys must be present. The x
			// positions are shifted by one to start at 1.
			for(int i=0;i<data.size();i++){
				xIndices.add(i+1);
				if(((ArrayList)data.get(i)).get(0)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(0)!= 0)
							stepValues.add((Double)((ArrayList)data.get(i)).get(0));
						else
							stepValues.add(-1.0);
					}
				}
				else
					stepValues.add(-1.0);
				
				if(((ArrayList)data.get(i)).get(1)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(1)!= 0.0)
							calorieValues.add((Double)((ArrayList)data.get(i)).get(1));
						else
							calorieValues.add(-1.0);
					}
				}
				else
					calorieValues.add(-1.0);
			}
		}

		// Rebuilds both series from the lists. calorieValues is read at the same index, so it must
		// be as long as stepValues.
		for(int i=0;i<stepValues.size();i++){
			stepSeries.add((Integer)xIndices.get(i), stepValues.get(i));
			calorieSeries.add((Integer)xIndices.get(i), calorieValues.get(i));
		}

		// ts follows the eight-entry layout read by setRanges.
		setRanges(ts);
		// Date labels go through the seven-entry layout, which shows only the first, fourth and
		// seventh date. datelabel therefore needs at least seven entries, and formatDates rewrites
		// it in place.
		setXLabels(formatDates(datelabel), 7);

	}

	/**
	 * Sets text sizes and margins, then appends one series renderer per color, so styles must have
	 * at least as many entries as colors. Renderers are appended, so each call adds more to
	 * renderer.
	 */
	protected void configureRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {


		renderer.setAxisTitleTextSize(16f);
		renderer.setChartTitleTextSize(40f);
		renderer.setLabelsTextSize(15f);
		renderer.setLegendTextSize(15f);

		renderer.setPointSize(9f);

		renderer.setMargins(new int[] { 20, 30, 15, 20 });

		int length = colors.length;
		for (int i = 0; i < length; i++) {

			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setLineWidth(3f);
			renderer.addSeriesRenderer(r);
		}

	}

	/**
	 * colors gives one series renderer per entry, so it may hold at most four
	 * entries.
	 */
	public void configure(int[] colors) {
		String[] titles = new String[] { "steps" };

		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE};

		configureRenderer(renderer, colors, styles);



		// Counts every series renderer added so far, including any from earlier calls, and fills
		// the points of all of them.
		int length = renderer.getSeriesRendererCount();
		System.out.println("lenght:"+length);
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer)renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}

		// Default ranges for both scales until setRanges replaces them: x runs from 0 to 8 on
		// each, and y goes up to 10 for steps and 7 for calories.
		renderer.setXAxisMin (0.0, 0);
		renderer.setXAxisMax(8.0, 0);
		renderer.setYAxisMin(0.0, 0);
		renderer.setYAxisMax(10.0, 0);
		renderer.setXAxisMin(0.0, 1);
		renderer.setXAxisMax(8.0, 1);
		renderer.setYAxisMin(0.0, 1);
		renderer.setYAxisMax(7.0, 1);

		renderer.setXLabels(7);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Puts the calorie scale's y axis on the right with its labels aligned left, so its
		// numbers sit on that side.
		renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
		renderer.setYLabelsAlign(Paint.Align.LEFT, 1);
		renderer.setXLabelsColor(Color.BLACK);

		renderer.setLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setYLabelsColor(1, Color.BLACK);
		renderer.setAxesColor(Color.BLACK);

		// The top margin comes from AppUtil.chartTopMargin. These margins replace the ones set in
		// configureRenderer because this call runs later.
		renderer.setMargins(new int[]{AppUtil.chartTopMargin, 100, 10, 100});
		renderer.setMarginsColor(Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setApplyBackgroundColor(true);
		renderer.setBarSpacing(0.5);
		renderer.setZoomEnabled(false, false);
		renderer.setYLabelsPadding(5f);
		renderer.setPanEnabled(false);
		renderer.setLabelsTextSize((float) AppUtil.chartLabelTextSize);





		// Copies the seeded or last-filled lists into the series and adds both series to dataset.
		// Later update calls refill these same series objects, which changes what the chart draws.
		int length2 = stepValues.size();
		for(int i=0;i<length2;i++){
			stepSeries.add((Integer)xIndices.get(i), stepValues.get(i));
		}
		dataset.addSeries(stepSeries);

		int length3 = calorieValues.size();
		for(int i=0;i<length3;i++){
			calorieSeries.add((Integer)xIndices.get(i), calorieValues.get(i));
		}
		dataset.addSeries(calorieSeries);



		Log.i("Cal_StepChart",(dataset==null)+"-"+(renderer==null));

	}

	public void setXLabels(String [] xlabels, int n){
		// Chooses a layout from n: 7 gives type 1, 12 gives type 3, and every other value, above
		// 27 or not, gives type 2.
		int type = n==7?1:n==12? 3:(n>27)? 2:2;
		switch(type){
		// Weekly layout: text at x = 1, 4 and 7 from xlabels[0], [3] and [6], blanks between, with
		// numeric labels turned off.
		case 1:
			renderer.addXTextLabel(1, xlabels[0]);
			renderer.addXTextLabel(2, "");
			renderer.addXTextLabel(3, "");
			renderer.addXTextLabel(4, xlabels[3]);
			renderer.addXTextLabel(5, "");
			renderer.addXTextLabel(6, "");
			renderer.addXTextLabel(7, xlabels[6]);
			renderer.setXLabels(0);
			break;
		// Writes all seven entries at x = 1 to 7 and asks for about eight numeric labels as well.
		case 2:
			renderer.addXTextLabel(1, xlabels[0]);
			renderer.addXTextLabel(2, xlabels[1]);
			renderer.addXTextLabel(3, xlabels[2]);
			renderer.addXTextLabel(4, xlabels[3]);
			renderer.addXTextLabel(5, xlabels[4]);
			renderer.addXTextLabel(6, xlabels[5]);
			renderer.addXTextLabel(7, xlabels[6]);
			renderer.setXLabels(8);
			break;
		// Same seven text labels, with the numeric label count set to n, which is 12 here.
		case 3:
			renderer.addXTextLabel(1, xlabels[0]);
			renderer.addXTextLabel(2, xlabels[1]);
			renderer.addXTextLabel(3, xlabels[2]);
			renderer.addXTextLabel(4, xlabels[3]);
			renderer.addXTextLabel(5, xlabels[4]);
			renderer.addXTextLabel(6, xlabels[5]);
			renderer.addXTextLabel(7, xlabels[6]);
			renderer.setXLabels(n);
			break;
		}
	}

	/**
	 * Monthly form of updateData: the same value mapping and ranges, but the labels go through
	 * setXLabels2, which marks every fifth date.
	 */
	public  void updateMonthData(Map data, int[] ts, String [] datelabel){

		stepSeries.clear();
		calorieSeries.clear();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		if(data != null){
			for(int i=0;i<data.size();i++){
				xIndices.add(i+1);
				if(((ArrayList)data.get(i)).get(0)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(0)!= 0)
							stepValues.add((Double)((ArrayList)data.get(i)).get(0));
						else
							stepValues.add(-1.0);
					}
				}
				else
					stepValues.add(-1.0);
				
				if(((ArrayList)data.get(i)).get(1)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(1)!= 0.0)
							calorieValues.add((Double)((ArrayList)data.get(i)).get(1));
						else
							calorieValues.add(-1.0);
					}
				}
				else
					calorieValues.add(-1.0);
			}
		}

		for(int i=0;i<stepValues.size();i++){
			stepSeries.add((Integer)xIndices.get(i), stepValues.get(i));
			calorieSeries.add((Integer)xIndices.get(i), calorieValues.get(i));
		}
		setRanges(ts);
		setXLabels2(formatDates(datelabel), 30);

	}

	/**
	 * ys must hold eight entries: entries 0-3 set x min, x max, y min and y max for steps, and
	 * entries 4-7 do the same for calories. Each x max is raised by one; e.g. ys[1] = 7 makes the
	 * step x axis end at 8, one unit past the last point at x = 7.
	 */
	public void setRanges(int[] ys) {

		renderer.setXAxisMin((double) ys[0], 0);
		renderer.setXAxisMax(ys[1]+1, 0);
		renderer.setYAxisMin(ys[2], 0);
		renderer.setYAxisMax(ys[3], 0);
		renderer.setXAxisMin((double) ys[4], 1);
		renderer.setXAxisMax(ys[5]+1, 1);
		renderer.setYAxisMin(ys[6], 1);
		renderer.setYAxisMax(ys[7], 1);

	}

	/**
	 * Builds the same combined line chart as getView(context).
	 */
	public GraphicalView buildChart(Context context)
    {
		String[] forDoubleRender = new String[]{"Line", "Line"};
		return (ChartFactory.getCombinedXYChartView(context, dataset, renderer, forDoubleRender));
    }
	
	public GraphicalView buildChartWithColors(Context context, int[] colors)
	{
		// initRenderer runs first so the renderers and series exist before the view is created.
		initRenderer(colors);
		return (buildChart(context));
	}
	
	/**
	 * Unlike the three-argument updateData, values are plotted as given, with no substitution for
	 * zero or null.
	 */
	public void updateData(Map data, int[] ranges)
	{
		stepSeries.clear();
		calorieSeries.clear();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		
		if (data != null)
		{
			for (int idx = 0; idx < data.size(); idx ++)
			{
				xIndices.add(idx + 1);
				// Each value is cast to List<Double>, with steps at element 0 and calories at
				// element 1, so it needs at least two elements.
				stepValues.add(((List<Double>)data.get(idx)).get(0));
				calorieValues.add(((List<Double>)data.get(idx)).get(1));
			}
		}
		
		for (int idx = 0; idx < stepValues.size(); idx ++)
		{
			stepSeries.add((Integer)xIndices.get(idx), (Double)stepValues.get(idx));
			calorieSeries.add((Integer)xIndices.get(idx), (Double)calorieValues.get(idx));
		}
		
		// Seven empty labels, with ranges[1] as n. For example, ranges[1] = 7 picks the weekly
		// layout, and ranges[1] = 12 sets twelve numeric labels beside the blank text.
		String[] xAxisLabels = {"", "", "", "", "", "", ""};
		setRanges(ranges);
		setXLabels(xAxisLabels, ranges[1]);
		
	}
	
	/**
	 * Update chart with real date label
	 * @param data
	 * @param ranges
	 * @param dates
	 */
	public void updateDataWithLabels(Map data, int[] ranges, String[] dates)
	{
		stepSeries.clear();
		calorieSeries.clear();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		
		if (data != null)
		{
			for (int idx = 0; idx < data.size(); idx ++)
			{
				xIndices.add(idx + 1);
				stepValues.add(((List<Double>)data.get(idx)).get(0));
				calorieValues.add(((List<Double>)data.get(idx)).get(1));
			}
		}
		
		for (int idx = 0; idx < stepValues.size(); idx ++)
		{
			stepSeries.add((Integer)xIndices.get(idx), (Double)stepValues.get(idx));
			calorieSeries.add((Integer)xIndices.get(idx), (Double)calorieValues.get(idx));
		}
		setRanges(ranges);
		// Same raw-value mapping as updateData(data, ranges), but with formatted dates in the
		// weekly label layout.
		setXLabels(formatDates(dates), 7);
		
	}
	
	/**
	 * Like configureRenderer, but with wider margins of 30, 80, 60 and 80 and no label or legend
	 * text sizes, which initRenderer sets itself.
	 */
	protected void configureSeries(XYMultipleSeriesRenderer renderer, int[] colors,
			PointStyle[] styles) {
		renderer.setAxisTitleTextSize(16f);
		renderer.setChartTitleTextSize(40f);
		renderer.setPointSize(9f);
		renderer.setMargins(new int[] { 30, 80, 60, 80 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setLineWidth(3f);
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Alternative to configure, used by buildChartWithColors. The legend is shown, no x label
	 * count or grid is set, and the default x ranges end at 11 for steps and 10 for calories. Like
	 * configure, each call appends renderers and adds both series to dataset.
	 */
	public void initRenderer(int[] colors)
	{
		// l is passed as the y zoom flag and the pan flag, so zooming and panning both stay off.
		boolean l = false;
		PointStyle[] STYLES = new PointStyle[] { PointStyle.CIRCLE, PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE };
		
		configureSeries(renderer, colors, STYLES);
		int length = renderer.getSeriesRendererCount();
		Log.i("StepChart", length+"");
		for (int i = 0; i < length; i++){
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			seriesRenderer.setFillPoints(true);
		}
			
		
		// axis scaling
		renderer.setXAxisMin(0.0, 0);
		renderer.setXAxisMax(10 + 1, 0);
		renderer.setYAxisMin(0, 0);
		renderer.setYAxisMax(10, 0);
		renderer.setXAxisMin(0.0, 1);
		renderer.setXAxisMax(9 + 1, 1);
		renderer.setYAxisMin(0, 1);
		renderer.setYAxisMax(7, 1);
		
		renderer.setYLabels(10);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
		renderer.setYLabelsAlign(Paint.Align.LEFT, 1);
	
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setYLabelsColor(1, Color.BLACK);
		renderer.setAxesColor(Color.BLACK);
		renderer.setMarginsColor(Color.WHITE);
		// The legend shows the series titles, which the two-argument constructor can set.
		renderer.setShowLegend(true);
		
		renderer.setLegendTextSize(25f);
		renderer.setApplyBackgroundColor(true);
		renderer.setBarSpacing(0.5);
		renderer.setZoomEnabled(false,l);
		renderer.setYLabelsPadding(5f);
		renderer.setPanEnabled(l);
		renderer.setLabelsTextSize((float) AppUtil.chartLabelTextSize);
		
		int length1 = stepValues.size();
		for(int i = 0; i < length1; i++){
			stepSeries.add((Integer)xIndices.get(i), (Double)stepValues.get(i));
		}
		dataset.addSeries(stepSeries);
		
		int length2 = calorieValues.size();
		for(int i = 0; i < length2; i++){
			calorieSeries.add((Integer)xIndices.get(i), (Double)calorieValues.get(i));
		}
		dataset.addSeries(calorieSeries);

	}
}
