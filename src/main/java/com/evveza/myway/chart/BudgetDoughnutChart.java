/*
 * Draws a ring of 288 equal doughnut segments, each colored from a packed 2-bit state read out of
 * the shared AppUtil.pendingList. buildChart turns each list element into four consecutive
 * segments via slotToHour and the decodeQuarter methods, tallying 5 into an AppUtil counter for
 * each state 0, 1 or 2 segment. It then builds a fresh renderer from the colors, applies
 * resetRenderer, and rotates the ring so it starts at the time in AppUtil.pendingMessage. The
 * colors array is static, so all instances share and overwrite it.
 */
package com.evveza.myway.chart;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.evveza.myway.connection.AppUtil;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

public class BudgetDoughnutChart {

	private org.achartengine.renderer.DefaultRenderer renderer;
	public static String demoName = "Cal_BudgetDoughnutChartDemo";
	
	List valueList;
	/**
	 * One entry per segment; buildChart sets every entry to 1.0 so each segment spans the same arc
	 * of 1.25 degrees.
	 */
	double[] values = new double[96 * 3];
	org.achartengine.model.CategorySeries dataset = new org.achartengine.model.CategorySeries("Temporary Data");
	List categories;
	/**
	 * Blank labels, one per segment, so the single category carries no visible text.
	 */
	String[] labels = new String[96 * 3];
	private final int emptyColor = 0xffe0545c;
	/**
	 * Static, so every instance shares these colors; buildChart rewrites them before each new
	 * renderer is created.
	 */
	static private int[] segmentColors = new int[288];

	/**
	 * Starts with every segment in the colour used when the pending list is empty, and one
	 * category holding the 288 blank labels that buildSeries pairs with the value array.
	 */
	public BudgetDoughnutChart() {
		for (int i=0;i<288;i++)
		{
			segmentColors[i] = 0xff0000;
		}
		
		renderer = createRenderer(segmentColors);
		categories = new ArrayList();
		for (int idx = 0; idx < 96 * 3; idx++)
		{
			labels[idx] = "";
		}

		categories.add(labels);
		valueList = new ArrayList();
	}
	
	/**
	 * Maps the hour and minute of a "yyyy-MM-dd HH:mm" string onto the ring, with midnight at -90
	 * degrees; for example 06:00 gives 360/1440*360 - 90 = 0. A string that fails to parse leaves
	 * the result at -90.
	 */
	public static double timeToAngle(String pendingMsgString){
		double angle = -90.0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
			Date date = df.parse(pendingMsgString);
			int h = date.getHours();
			int min = date.getMinutes();
	        angle = (double)(h * 60 + min) * 1.0 / (24 * 60) * 360 - 90;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return angle;
	}
	
	/**
	 * Reads bits 1 and 0 as a 2-bit state: both set gives 3, only the higher bit gives 2, only the
	 * lower gives 1, neither gives 0. decodeQuarter1 to decodeQuarter3 do the same for the next
	 * bit pairs; for example 9 gives 1 here and 2 in decodeQuarter1.
	 */
	public static int decodeQuarter0(int time){
		int result = 0;
		if ((time & 2)!=0 && (time & 1)!=0){
			result = 3;
		}
		else if ((time & 2)!=0 ){
			result = 2;         //awake
		}
		else if ((time & 1)!=0){
			result = 1;      //sleep 
		}
		return result;
	}
	
	public static int decodeQuarter1(int time){
		int result = 0;
		if ((time & 8)!=0 && (time & 4)!=0){
			result = 3;
		}
		else if ((time & 8)!=0 ){
			result = 2;    //awake
		}
		else if ((time & 4)!=0){
			result = 1;      //sleep 
		}
		return result;
	}
	
	public static int decodeQuarter2(int time){
		int result = 0;
		if ((time & 32)!=0 && (time & 16)!=0){
			result = 3;
		}
		else if ((time & 32)!=0 ){
			result = 2;    //awake
		}
		else if ((time & 16)!=0){
			result = 1;      //sleep 
		}
		return result;
	}
	
	public static int decodeQuarter3(int time){
		int result = 0;
		if ((time & 128)!=0 && (time & 64)!=0){
			result = 3;
		}
		else if ((time & 128)!=0 ){
			result = 2;
		}
		else if ((time & 64)!=0){
			result = 1;
		}
		return result;
	}
	
	/**
	 * Finds the list element holding a segment, four segments per element; slot 7 gives 1. Slot 0
	 * gives 0 through either branch.
	 */
	public static int slotToHour(int slotIndex){
		int time = 0;
		if (slotIndex == 0){
			time = 0;
		}
		else{
			time = slotIndex / 4;
		}
		return time;
	}
	
	
	
	/**
	 * Adds one category per array in values, pairing it with the label array at the same index, so
	 * categories needs at least as many entries as values.
	 */
	protected org.achartengine.model.MultipleCategorySeries buildSeries(String title, List categories, List values) {
    	int k = 0;
	    org.achartengine.model.MultipleCategorySeries series = new org.achartengine.model.MultipleCategorySeries(title);
	    for (double[] value : (List<double[]>) values) {
	      series.add(2007 + k + "", (String[]) categories.get(k), value);
	      k++;
	    }
	    return series;
  }
	  
	public GraphicalView buildChart(Context context)
    {
		// Resets the three AppUtil counters before the loop adds 5 for each segment in state 0, 1
		// or 2; state 3 adds nothing.
		renderer.removeAllRenderers();
		
		if (!AppUtil.pendingList.isEmpty()) {
			AppUtil.sleepMinutes = 0;
			AppUtil.pendingCount = 0;
			AppUtil.awakeCount = 0;
			for (int i = 0; i < 96 * 3; i++) {
				// Only the first size*4 segments have data; with 10 elements, segments 40 to 287
				// are painted grey.
				if (i < AppUtil.pendingList.size()*4) {
					if (i % 4 == 0) {
						switch (decodeQuarter0((Integer) AppUtil.pendingList
								.get(slotToHour(i)))) {
						case 0: // empty(previous is awake)
							segmentColors[i] = 0xffe0545c;
							AppUtil.awakeCount+=5;
							break;
						case 1: // sleep
							segmentColors[i] = 0xff2ea4e4;
							AppUtil.sleepMinutes+=5;
							break;
						case 2: // awake
							segmentColors[i] = 0xff4379b5;
							AppUtil.pendingCount+=5;
							break;
						case 3:
							segmentColors[i] = 0x8fc7c7c7;
							break;
						default:
							segmentColors[i] = 0xffe0545c;
							break;
						}
					}
	
					if (i % 4 == 1) {
						switch (decodeQuarter1((Integer) AppUtil.pendingList
								.get(slotToHour(i)))) {
						case 0: // empty(previous is awake)
							segmentColors[i] = 0xffe0545c;
							AppUtil.awakeCount+=5;
							break;
						case 1: // sleep
							segmentColors[i] = 0xff2ea4e4;
							AppUtil.sleepMinutes+=5;
							break;
						case 2: // awake
							segmentColors[i] = 0xff4379b5;
							AppUtil.pendingCount+=5;
							break;
						case 3:
							segmentColors[i] = 0x8fc7c7c7;
							break;
						default:
							segmentColors[i] = 0xffe0545c;
							break;
						}
					}
	
					if (i % 4 == 2) {
						switch (decodeQuarter2((Integer) AppUtil.pendingList
								.get(slotToHour(i)))) {
						case 0: // empty(previous is awake)
							segmentColors[i] = 0xffe0545c;
							AppUtil.awakeCount+=5;
							break;
						case 1: // sleep
							segmentColors[i] = 0xff2ea4e4;
							AppUtil.sleepMinutes+=5;
							break;
						case 2: // awake
							segmentColors[i] = 0xff4379b5;
							AppUtil.pendingCount+=5;
							break;
						case 3:
							segmentColors[i] = 0x8fc7c7c7;
							break;
						default:
							segmentColors[i] = 0xffe0545c;
							break;
						}
					}
	
					if (i % 4 == 3) {
						switch (decodeQuarter3((Integer) AppUtil.pendingList
								.get(slotToHour(i)))) {
						case 0: // empty(previous is awake)
							segmentColors[i] = 0xffe0545c;
							AppUtil.awakeCount+=5;
							break;
						case 1: // sleep
							segmentColors[i] = 0xff2ea4e4;
							AppUtil.sleepMinutes+=5;
							break;
						case 2: // awake
							segmentColors[i] = 0xff4379b5;
							AppUtil.pendingCount+=5;
							break;
						case 3:
							segmentColors[i] = 0x8fc7c7c7;
							break;
						default:
							segmentColors[i] = 0xffe0545c;
							break;
						}
					}
				}
				else {
					segmentColors[i] = 0x8fc7c7c7;
				}
	
			}
		} else {
			for (int i = 0; i < 288; i++) {
				segmentColors[i] = 0xff0000;
			}
		}
		
		// A new renderer is built so its series colors match the updated array; the old one is
		// dropped.
		renderer = createRenderer(segmentColors);
		
		// Must run after the new renderer exists, and before the start angle is set, because it
		// resets that angle to -90.
		this.resetRenderer();

		// Cleared so repeated builds keep exactly one value array paired with the one label
		// category.
		valueList.clear();
		
		if(!AppUtil.pendingMessage.isEmpty())
			renderer.setStartAngle((float)timeToAngle(AppUtil.pendingMessage));
		
		for (int i = 0; i < 96 * 3; i++)
		{
			values[i] = 1.0;
		}
		valueList.add(values);

		return ChartFactory.getDoughnutChartView(context, buildSeries("CAL_Sleep", categories, valueList), renderer);
    }


	protected org.achartengine.renderer.DefaultRenderer createRenderer(int[] colors) {
		org.achartengine.renderer.DefaultRenderer renderer = new org.achartengine.renderer.DefaultRenderer();
		renderer.setLabelsTextSize(0f);
		renderer.setLegendTextSize(15f);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		for (int color : colors) {
			org.achartengine.renderer.SimpleSeriesRenderer r = new org.achartengine.renderer.SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
	
	public void resetRenderer()
	{
		renderer.setShowLegend(false);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		renderer.setPanEnabled(false);
		renderer.setZoomEnabled(false);
		renderer.setStartAngle(-90f);
		renderer.setShowLabels(false);
		renderer.setScale(1.3f);
		renderer.setBackgroundColor(0xff00);
		renderer.setApplyBackgroundColor(false);
	}
	
	/**
	 * buildChart builds its own new renderer and resets it, so the earlier resetRenderer call here
	 * acts on the renderer about to be replaced.
	 */
	public GraphicalView refreshChart(Context context)
	{
		resetRenderer();
		return (buildChart(context));
	}

}
