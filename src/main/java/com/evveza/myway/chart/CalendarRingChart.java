/*
 * Draws a 288-segment doughnut in which every segment has the same weight and only its color
 * carries data, decoded from packed 2-bit values in AppUtil.historyList. buildView walks slots 0
 * to 287, reads history entry i/4, and picks the 2-bit field for i%4 with one of the four decode
 * methods. It then colors the slot and adds 5 to the matching minute total in AppUtil. Afterwards
 * it rebuilds the renderer from the colors array, styles it, rotates the ring by parseAngle of
 * AppUtil.currentDate and passes a one-row dataset to ChartFactory. The colors array is static, so
 * every instance writes the same array.
 */
package com.evveza.myway.chart;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

import com.evveza.myway.connection.AppUtil;

public class CalendarRingChart {
	public static String TAG = "Cal_BudgetDoughnutChartDemo";
	/**
	 * One blank label per slot; the whole array is stored as the single entry of labelList, so
	 * buildDataset can pair it with only one value array.
	 */
	String[] labels = new String[288];
	/**
	 * Set to 1 for every slot in buildView so each of the 288 segments covers the same arc,
	 * 360/288 = 1.25 degrees.
	 */
	double[] values = new double[288];
	org.achartengine.model.CategorySeries series = new org.achartengine.model.CategorySeries("Temporary Data");
	private static int[] colors = new int[288];
	private org.achartengine.renderer.DefaultRenderer renderer;

	List valueList;

	List labelList;

	public CalendarRingChart() {

		for (int i = 0; i < 288; i++) {
			colors[i] = 0xff0000;
		}
		// A renderer must exist before buildView runs, since buildView starts by calling
		// removeAllRenderers on it.
		renderer = createRenderer(colors);

		labelList = new ArrayList();
		for (int i = 0; i < 288; i++) {
			labels[i] = "";
		}
		labelList.add(labels);

		valueList = new ArrayList();
	}

	/**
	 * Maps the time of day in a yyyy-MM-dd HH:mm string to a start angle: minutes since midnight
	 * over 1440, times 360, minus 90. For 06:00, 360/1440*360 - 90 = 0; for 18:30, 1110/1440*360 -
	 * 90 = 187.5. If parsing fails, the stack trace is printed and -90 is returned, the same value
	 * as midnight.
	 */
	public static double parseAngle(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date strtodate;
		double a = -90.0d;
		try {
			strtodate = sdf.parse(date);
			int hours = strtodate.getHours();
			int minutes = strtodate.getMinutes();
			a = ((hours * 60 + minutes) * 1.0 / (24 * 60)) * 360.0 - 90.0;
			Log.w(TAG,hours+"-----------------angle:"+a+"--------"+"-------------"+minutes);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return a;
	}

	/**
	 * Reads bits 0 and 1 of a history entry: both set gives 3, bit 1 alone gives 2, bit 0 alone
	 * gives 1, and neither gives 0. The other three decoders do the same on bits 2-3, 4-5 and 6-7,
	 * so one entry packs four slots; for sample 0x09 this returns 1 and decodeSecondStage returns
	 * 2.
	 */
	public static int decodeFirstStage(int sample) {
		int t = 0;
		if ((sample & 0x02) != 0 && (sample & 0x01) != 0) {
			t = 3;
		} else if ((sample & 0x02) != 0) {
			t = 2;
		} else if ((sample & 0x01) != 0) {
			t = 1;
		}
		return t;
	}

	public static int decodeSecondStage(int sample) {
		int t = 0;
		if ((sample & 0x08) != 0 && (sample & 0x04) != 0) {
			t = 3;
		} else if ((sample & 0x08) != 0) {
			t = 2;
		} else if ((sample & 0x04) != 0) {
			t = 1;
		}
		return t;
	}

	public static int decodeThirdStage(int sample) {
		int t = 0;
		if ((sample & 0x20) != 0 && (sample & 0x10) != 0) {
			t = 3;
		} else if ((sample & 0x20) != 0) {
			t = 2;
		} else if ((sample & 0x10) != 0) {
			t = 1;
		}
		return t;
	}

	public static int decodeFourthStage(int sample) {
		int t = 0;
		if ((sample & 0x80) != 0 && (sample & 0x40) != 0) {
			t = 3;
		} else if ((sample & 0x80) != 0) {
			t = 2;
		} else if ((sample & 0x40) != 0) {
			t = 1;
		}
		return t;
	}

	/**
	 * Maps a slot number to its history entry at four slots per entry: slots 0-3 give 0, and slot
	 * 9 gives 2.
	 */
	public static int toIndex(int num) {
		return num == 0 ? 0 : num / 4;
	}

	/**
	 * Builds a category dataset using the data repartition
	 * 
	 * @param title
	 *            the title
	 * @param labelList
	 *            the categories
	 * @param valueList
	 *            the repartition
	 * @return the category dataset
	 */
	protected org.achartengine.model.MultipleCategorySeries buildDataset(String title, List labelList,
			List valueList) {

		org.achartengine.model.MultipleCategorySeries distributionSeries = new org.achartengine.model.MultipleCategorySeries(
				title);
		// k indexes labelList in step with valueList, so valueList must not hold more arrays than
		// labelList or get(k) throws.
		int k = 0;
		for (double[] value : (List<double[]>) valueList) {
			distributionSeries.add("" + (k + 2007),
					(String[]) labelList.get(k), value);
			k++;
		}

		return distributionSeries;
	}

	public GraphicalView buildView(Context context) {
		// Clears the series renderers of the previous renderer object, which is replaced further
		// down.
		renderer.removeAllRenderers();

		// The minute totals are reset only when there is history; with an empty list they keep
		// their earlier values and every slot gets the constructor's fill color.
		if (!AppUtil.historyList.isEmpty()) {
			AppUtil.calStepLightSleepMinutes = 0;
			AppUtil.calStepAsleepMinutes = 0;
			AppUtil.calStepAwakeMinutes = 0;
			for (int i = 0; i < 288; i++) {
				// Only slots backed by an entry are decoded: with 10 entries, slots 0-39 come from
				// data and slots 40-287 take the fallback color below.
				if (i < AppUtil.historyList.size() * 4) {

					// Slot i%4 selects which 2-bit field of entry i/4 is read. Each counted slot
					// adds 5 minutes, and 288 slots at 5 minutes make 1440. Value 3 gets its own
					// color and adds to no total.
					if (i % 4 == 0) {
						switch (decodeFirstStage((Integer) AppUtil.historyList
								.get(toIndex(i)))) {
						case 0:
							colors[i] = 0xFFE78639;
							AppUtil.calStepAwakeMinutes += 5;
							break;
						case 1:
							colors[i] = 0xFF2EA4E4;
							AppUtil.calStepLightSleepMinutes += 5;
							break;
						case 2:
							colors[i] = 0xFF4379B5;
							AppUtil.calStepAsleepMinutes += 5;
							break;
						case 3:
							colors[i] = 0x8FC7C7C7;
							break;
						default:
							colors[i] = 0xFFE78639;
							break;
						}
					}
					if (i % 4 == 1) {
						switch (decodeSecondStage((Integer) AppUtil.historyList
								.get(toIndex(i)))) {
						case 0:
							colors[i] = 0xFFE78639;
							AppUtil.calStepAwakeMinutes += 5;
							break;
						case 1:
							colors[i] = 0xFF2EA4E4;
							AppUtil.calStepLightSleepMinutes += 5;
							break;
						case 2:
							colors[i] = 0xFF4379B5;
							AppUtil.calStepAsleepMinutes += 5;
							break;
						case 3:
							colors[i] = 0x8FC7C7C7;
							break;
						default:
							colors[i] = 0xFFE78639;
							break;
						}
					}
					if (i % 4 == 2) {

						switch (decodeThirdStage((Integer) AppUtil.historyList
								.get(toIndex(i)))) {

						case 0:

							colors[i] = 0xFFE78639;
							AppUtil.calStepAwakeMinutes += 5;
							break;
						case 1:

							colors[i] = 0xFF2EA4E4;
							AppUtil.calStepLightSleepMinutes += 5;
							break;
						case 2:

							colors[i] = 0xFF4379B5;
							AppUtil.calStepAsleepMinutes += 5;
							break;
						case 3:

							colors[i] = 0x8FC7C7C7;
							break;
						default:

							colors[i] = 0xFFE78639;
							break;
						}
					}
					if (i % 4 == 3) {

						switch (decodeFourthStage((Integer) AppUtil.historyList
								.get(toIndex(i)))) {

						case 0:

							colors[i] = 0xFFE78639;
							AppUtil.calStepAwakeMinutes += 5;
							break;
						case 1:

							colors[i] = 0xFF2EA4E4;
							AppUtil.calStepLightSleepMinutes += 5;
							break;
						case 2:

							colors[i] = 0xFF4379B5;
							AppUtil.calStepAsleepMinutes += 5;
							break;
						case 3:

							colors[i] = 0x8FC7C7C7;
							break;
						default:

							colors[i] = 0xFFE78639;
							break;
						}
					}

				} else {

					// Slots past the end of the history use the same color as value 3 and add no
					// minutes.
					colors[i] = 0x8FC7C7C7;

				}

			}

		} else {

			for (int i = 0; i < 288; i++) {

				colors[i] = 0xff0000;
			}

		}

		// Built from colors in slot order, so series renderer i colors segment i.
		renderer = createRenderer(colors);

		// Must run before the start angle is set, because applyStyle resets the angle to -90.
		applyStyle();

		// Cleared so valueList holds exactly one array, matching the one label array in labelList.
		valueList.clear();

		boolean isaliseDate = (AppUtil.currentDate == null || AppUtil.currentDate.isEmpty()) ? false : true;

		if (isaliseDate) {
			renderer.setStartAngle((float) parseAngle(AppUtil.currentDate));
		}

		for (int i = 0; i < 288; i++) {

			values[i] = 1;
		}

		valueList.add(values);
		return ChartFactory.getDoughnutChartView(context,
				buildDataset("CAL_Sleep", labelList, valueList), renderer);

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

		renderer.setLabelsTextSize(0.0F);
		renderer.setLegendTextSize(15.0F);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });
		// One series renderer per color, in array order; category i of the dataset is drawn with
		// renderer i.
		for (int color : colors) {
			org.achartengine.renderer.SimpleSeriesRenderer r = new org.achartengine.renderer.SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}

		return renderer;
	}

	public void applyStyle() {
		renderer.setShowLegend(false);
		renderer.setMargins(new int[] { 0, 0, 0, 0 });

		renderer.setPanEnabled(false);

		renderer.setZoomEnabled(false);
		renderer.setStartAngle(-90.0F);
		renderer.setShowLabels(false);
		renderer.setScale(1.3f);
		renderer.setBackgroundColor(0x00FF00);

		renderer.setApplyBackgroundColor(false);
	}

	public GraphicalView getView(Context context) {
		// Styles the current renderer, but buildView replaces that renderer and styles the new one
		// itself.
		applyStyle();

		return buildView(context);
	}

}
