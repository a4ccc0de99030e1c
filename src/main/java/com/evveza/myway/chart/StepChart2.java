/*
 * Holds the same two-scale steps-and-calories line chart as StepChart, with steps on scale 0 and
 * calories on scale 1, built by configure and shown through getView. Each update method clears and
 * refills the shared series and the three parallel lists, then calls setRanges and one of two
 * label layouts. The update methods differ in which map keys they read, 1 to size() or 0 to
 * size()-1, and in the value written in place of a zero reading: -1.0, -2.0, -510.0 or -115.0. x
 * positions always start at 1.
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

public class StepChart2 {

	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2);


	/**
	 * The second constructor argument is the scale number used by setRanges and the right-hand y
	 * axis.
	 */
	XYSeries stepSeries = new XYSeries("Step",0);
	XYSeries calorieSeries = new XYSeries("Calories",1);
	List xIndices = new ArrayList();
	List<Double> stepValues = new ArrayList();
	List<Double> calorieValues = new ArrayList();

	/**
	 * Seeds one point (1, 0.0) per series, which configure copies into the series.
	 */
	public StepChart2() {
		xIndices.add(1);
		stepValues.add(0.0);
		calorieValues.add(0.0);
	}

	// turns "yyyy-MM-dd" dates into "MM/dd" for ja/zh and "dd/MM" otherwise
	private String[] formatDates(String[] dates) {
		// Builds both orderings into new arrays, so the caller's dates are left unchanged. Each
		// date needs at least ten characters.
		String[] result1 = new String[dates.length];
		String[] result2 = new String[dates.length];
		for(int i=0;i<dates.length;i++){
			result1[i] =dates[i].substring(5, 7)+"/"+dates[i].substring(8, 10);
			result2[i] =dates[i].substring(8, 10)+"/"+dates[i].substring(5, 7);
		}

		// AppUtil.language must be non-null here.
		if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
			return result1;
		else
			return result2;
	}


	private void setXLabels2(String [] xlabels, int n){
		// Only n = 30 writes labels; any other n leaves the renderer's text labels as they are.
		// For 30 dates, text goes at x = 1, 6, 11, 16, 21 and 26 with blanks elsewhere, and
		// earlier text labels are not cleared first.
		switch(n){
		case 30:
			for(int i=0;i<xlabels.length;i++)
				if((i)%5==0)
					renderer.addXTextLabel(i+1, xlabels[i]);
				else
					renderer.addXTextLabel(i+1, "");
			renderer.setXLabels(0);
			break;

		}
	}

	public GraphicalView getView(Context context) {
		String[] types = new String[]{"Line", "Line"};
		return ChartFactory.getCombinedXYChartView(context, dataset, renderer, types);
	}

	public GraphicalView getView(Context context, int[] colors) {
		configure(colors);
		return getView(context);
	}


	/**
	 * Reads keys 1 to size() and uses each key itself as x. Each value must be a list with
	 * non-null Doubles at 0 and 1, since they are unboxed for the zero test, and a zero becomes
	 * -2.0.
	 */
	public  void updateData(Map data, int[] ts){

		stepSeries.clear();
		calorieSeries.clear();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		if(data != null){
			for(int i=1;i<=data.size();i++){
				xIndices.add(i);
				if((Double)((ArrayList)data.get(i)).get(0)!= 0)
					stepValues.add((Double)((ArrayList)data.get(i)).get(0));
				else
					stepValues.add(-2.0);
				if((Double)((ArrayList)data.get(i)).get(1)!= 0.0)
					calorieValues.add((Double)((ArrayList)data.get(i)).get(1));
				else
					calorieValues.add(-2.0);
			}
		}

		for(int i=0;i<stepValues.size();i++){
			stepSeries.add((Integer)xIndices.get(i), stepValues.get(i));
			calorieSeries.add((Integer)xIndices.get(i), calorieValues.get(i));
		}
		// Seven blank labels, with the layout picked by the entry count: seven entries pick the
		// weekly layout, and a null map passes 0, which picks type 2.
		String[] xlabels = {"","","","","","",""};
		setRanges(ts);
		setXLabels( xlabels, data == null ? 0 : data.size());

	}
	
	/**
	 * Unlike the overload above, data is keyed 0..size()-1, while x positions still start at 1. A
	 * zero or a null value becomes -1.0.
	 */
	public  void updateData(Map data, int[] ts, String [] datelabel){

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
		setXLabels(formatDates(datelabel), 7);

	}
	
	/**
	 * Same key range and x positions as updateData(data, ts), but a zero is replaced with -510.0.
	 */
	public void updateData2(Map data, int[] ts){

		stepSeries.clear();
		calorieSeries.clear();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		if(data != null){
			for(int i=1;i<=data.size();i++){
				xIndices.add(i);

				if((Double)((ArrayList)data.get(i)).get(0)!= 0)
					stepValues.add((Double)((ArrayList)data.get(i)).get(0));
				else
					stepValues.add(-510.0);

				if((Double)((ArrayList)data.get(i)).get(1)!= 0.0)
					calorieValues.add((Double)((ArrayList)data.get(i)).get(1));
				else
					calorieValues.add(-510.0);
			}
		}

		for(int i=0;i<stepValues.size();i++){
			stepSeries.add((Integer)xIndices.get(i), stepValues.get(i));
			calorieSeries.add((Integer)xIndices.get(i), calorieValues.get(i));
		}
		String[] xlabels = {"","","","","","",""};
		setRanges(ts);
		setXLabels( xlabels, data == null ? 0 : data.size());

	}
	
	/**
	 * Keys 0 to size()-1 with x = key + 1, like the three-argument updateData, but with no null
	 * checks and -115.0 in place of zero.
	 */
	public  void updateData2(Map data, int[] ts, String [] datelabel){

		stepSeries.clear();
		calorieSeries.clear();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		if(data != null){
			for(int i=0;i<data.size();i++){
				xIndices.add(i+1);
				if((Double)((ArrayList)data.get(i)).get(0)!= 0)
					stepValues.add((Double)((ArrayList)data.get(i)).get(0));
				else
					stepValues.add(-115.0);
				
				if((Double)((ArrayList)data.get(i)).get(1)!= 0.0)
					calorieValues.add((Double)((ArrayList)data.get(i)).get(1));
				else
					calorieValues.add(-115.0);
			}
		}

		for(int i=0;i<stepValues.size();i++){
			stepSeries.add((Integer)xIndices.get(i), stepValues.get(i));
			calorieSeries.add((Integer)xIndices.get(i), calorieValues.get(i));
		}
		setRanges(ts);
		setXLabels(formatDates(datelabel), 7);

	}

	/**
	 * ys needs eight entries, four per scale, in the order x min, x max, y min, y max. Both x
	 * maxima get one added; e.g. ys[5] = 30 ends the calorie x axis at 31.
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
	 * Monthly variant: the same value mapping as the three-argument updateData, but the labels go
	 * through setXLabels2 with n = 30.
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
	 * Keys 0 to size()-1, each value a List<Double> with non-null entries at 0 and 1. Zeros become
	 * -1, there is no null check, and the labels use the monthly layout.
	 */
	public void updateData3(Map result, int[] ranges, String[] days) {

		stepSeries.clear();
		calorieSeries.clear();

		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		int count = 0;

		if (result != null) {
			// Runs count from 0 to size()-1; e.g. a map of three entries gives x = 1, 2 and 3.
			while (count + 1 <= result.size()) {
				xIndices.add(count + 1);
				if (((List<Double>) result.get(count)).get(0) != 0)
					stepValues.add(((List<Double>) result.get(count)).get(0));
				else
					stepValues.add(-1d);

				if (((List<Double>) result.get(count)).get(1) != 0)
					calorieValues.add(((List<Double>) result.get(count)).get(1));
				else
					calorieValues.add(-1d);

				++count;
			}
		}

		for (int i = 0; i < stepValues.size(); i++) {
			stepSeries.add((Integer) xIndices.get(i),	(Double) stepValues.get(i));
			calorieSeries.add((Integer) xIndices.get(i),
					(Double) calorieValues.get(i));
		}


		setRanges(ranges);
		setXLabels2(formatDates(days), 30);
	}

	/**
	 * Sets text sizes and margins, then appends one series renderer per color, so styles must be
	 * at least as long as colors.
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
	 * colors gives one series renderer per entry. More than four entries
	 * overrun styles.
	 */
	public void configure(int[] colors) {
		String[] titles = new String[] { "steps" };

		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE};

		configureRenderer(renderer, colors, styles);



		// Fills points on every renderer added so far, including any from earlier calls.
		int length = renderer.getSeriesRendererCount();
		System.out.println("lenght:"+length);
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer)renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}

		// Default ranges until setRanges replaces them: the step scale runs x to 11 and y to 10,
		// and the calorie scale runs x to 10 and y to 7.
		renderer.setXAxisMin (0.0, 0);
		renderer.setXAxisMax(11.0, 0);
		renderer.setYAxisMin(0.0, 0);
		renderer.setYAxisMax(10.0, 0);
		renderer.setXAxisMin(0.0, 1);
		renderer.setXAxisMax(10.0, 1);
		renderer.setYAxisMin(0.0, 1);
		renderer.setYAxisMax(7.0, 1);

		renderer.setXLabels(7);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Puts the calorie y axis on the right with left-aligned labels.
		renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
		renderer.setYLabelsAlign(Paint.Align.LEFT, 1);
		renderer.setXLabelsColor(Color.BLACK);

		renderer.setLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setYLabelsColor(1, Color.BLACK);
		renderer.setAxesColor(Color.BLACK);

		// These margins replace the ones configureRenderer set, since this call comes later.
		renderer.setMargins(new int[]{AppUtil.chartTopMargin, 100, 10, 100});
		renderer.setMarginsColor(Color.WHITE);
		renderer.setShowLegend(false);
		renderer.setApplyBackgroundColor(true);
		renderer.setBarSpacing(0.5);
		renderer.setZoomEnabled(false, false);
		renderer.setYLabelsPadding(5f);
		renderer.setPanEnabled(false);
		renderer.setLabelsTextSize((float) AppUtil.chartLabelTextSize);





		// Copies the seeded points into the series and adds both series to dataset; each call to
		// configure adds them to dataset again.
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
		// 7 picks type 1, 12 picks type 3, and any other n picks type 2. xlabels needs at least
		// seven entries in every case.
		int type = n==7?1:n==12? 3:(n>27)? 2:2;
		switch(type){
		// Only x = 1, 4 and 7 get text, from xlabels[0], [3] and [6], with numeric labels off.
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
		// All seven texts, plus about eight numeric labels.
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
		// All seven texts, with the numeric label count set to n, which is 12 here.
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
}
