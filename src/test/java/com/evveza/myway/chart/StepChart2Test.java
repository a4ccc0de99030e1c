/*
 * Feeds StepChart2 maps of [steps, kcal] lists and checks the two XYSeries it fills and the
 * renderer it configures. setUp builds the chart's view once with two colours. updateData is used
 * for a week with date labels and for a month without them, and updateMonthData for a 31-day month
 * with labels. The renderer is private and read by reflection, while stepSeries and calorieSeries
 * are reached directly from this package.
 */
package com.evveza.myway.chart;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evveza.myway.connection.AppUtil;

/**
 * StepChart2 fed a week or a month of [steps, kcal] values: points at x = 1..n, zero days below
 * the axis, date labels and axis ranges.
 */
@RunWith(RobolectricTestRunner.class)
public class StepChart2Test {

	private StepChart2 chart;
	private GraphicalView view;

	@Before
	public void setUp() {
		// Labels start in English; the first test switches to "ja" later to check the other label
		// order.
		AppUtil.language = "en";
		chart = new StepChart2();
		view = chart.getView(RuntimeEnvironment.getApplication(), new int[] { 0xffff0000, 0xff0000ff });
	}

	private XYMultipleSeriesRenderer renderer() throws Exception {
		Field f = StepChart2.class.getDeclaredField("renderer");
		f.setAccessible(true);
		return (XYMultipleSeriesRenderer) f.get(chart);
	}

	/**
	 * A mutable list of steps then kcal; the asserts show steps going to stepSeries and kcal to
	 * calorieSeries.
	 */
	private static ArrayList<Double> day(double steps, double kcal) {
		return new ArrayList<Double>(Arrays.asList(steps, kcal));
	}

	@Test
	public void weekValuesGoIntoBothSeriesWithLabelsAndZeroDaysBelowTheAxis() throws Exception {
		Map<Integer, ArrayList<Double>> week = new HashMap<Integer, ArrayList<Double>>();
		double[] steps = { 1200, 0, 8000, 10500, 300, 0, 4000 };
		for (int i = 0; i < 7; i++) {
			// Keys 0 to 6, with kcal = steps / 20, for example 8000 steps giving 400 kcal.
			week.put(i, day(steps[i], steps[i] / 20));
		}
		String[] dates = { "2026-12-06", "2026-12-07", "2026-12-08", "2026-12-09", "2026-12-10",
				"2026-12-11", "2026-12-12" };

		// The asserts tie 7 in this array to an x maximum of 8, 11000 to the step axis maximum and
		// 600 to the kcal axis maximum; the other entries are not checked here.
		chart.updateData(week, new int[] { 0, 7, 0, 11000, 0, 7, 0, 600 }, dates);

		assertEquals(7, chart.stepSeries.getItemCount());
		assertEquals(7, chart.calorieSeries.getItemCount());
		for (int i = 0; i < 7; i++) {
			// Key i is plotted at x = i + 1, and a day with zero steps is drawn at -1.0 in both
			// series, below the axis.
			assertEquals(i + 1, chart.stepSeries.getX(i), 0);
			double expectedSteps = steps[i] == 0 ? -1.0 : steps[i];
			double expectedKcal = steps[i] == 0 ? -1.0 : steps[i] / 20;
			assertEquals(expectedSteps, chart.stepSeries.getY(i), 0);
			assertEquals(expectedKcal, chart.calorieSeries.getY(i), 0);
		}
		XYMultipleSeriesRenderer r = renderer();
		// Labels appear at x 1, 4 and 7 but not at 2, in day/month order in English.
		assertEquals("06/12", r.getXTextLabel(1.0));
		assertEquals("", r.getXTextLabel(2.0));
		assertEquals("09/12", r.getXTextLabel(4.0));
		assertEquals("12/12", r.getXTextLabel(7.0));
		assertEquals(8.0, r.getXAxisMax(0), 0);
		assertEquals(11000.0, r.getYAxisMax(0), 0);
		assertEquals(600.0, r.getYAxisMax(1), 0);
		// the view draws the chart's own series
		assertEquals(2, r.getSeriesRendererCount());

		AppUtil.language = "ja";
		chart.updateData(week, new int[] { 0, 7, 0, 11000, 0, 7, 0, 600 }, dates);
		// With "ja" the same first date is written month/day.
		assertEquals("12/06", renderer().getXTextLabel(1.0));
	}

	@Test
	public void monthKeyedFromOneTakesEveryDayOfTheMonth() {
		Map<Integer, ArrayList<Double>> february = new HashMap<Integer, ArrayList<Double>>();
		for (int d = 1; d <= 28; d++) {
			// Keys 1 to 28, with day 10 set to zero steps.
			february.put(d, day(d == 10 ? 0 : d * 100, d));
		}

		chart.updateData(february, new int[] { 0, 28, 0, 3000, 0, 28, 0, 40 });

		assertEquals(28, chart.stepSeries.getItemCount());
		// Keys that start at 1 land at x = key, so the last point, index 27, is at x 28 with 28 ×
		// 100 = 2800 steps.
		assertEquals(28.0, chart.stepSeries.getX(27), 0);
		assertEquals(2800.0, chart.stepSeries.getY(27), 0);
		// The zero day, key 10 at index 9, is plotted at -2.0 here, not -1.0 as in the week chart.
		assertEquals(-2.0, chart.stepSeries.getY(9), 0);
	}

	@Test
	public void monthChartLabelsEveryFifthDayOfA31DayMonth() throws Exception {
		Map<Integer, ArrayList<Double>> december = new HashMap<Integer, ArrayList<Double>>();
		String[] dates = new String[31];
		for (int i = 0; i < 31; i++) {
			// Keys 0 to 30, with only the first day at zero steps.
			december.put(i, day(i == 0 ? 0 : 500, 25));
			dates[i] = String.format("2026-12-%02d", i + 1);
		}

		chart.updateMonthData(december, new int[] { 0, 31, 0, 1000, 0, 31, 0, 50 }, dates);

		assertEquals(31, chart.stepSeries.getItemCount());
		assertEquals(-1.0, chart.stepSeries.getY(0), 0);
		XYMultipleSeriesRenderer r = renderer();
		assertEquals("01/12", r.getXTextLabel(1.0));
		assertEquals("", r.getXTextLabel(2.0));
		// Labels land every fifth day: x 1, 6 and up to 31, with nothing at 2.
		assertEquals("06/12", r.getXTextLabel(6.0));
		assertEquals("31/12", r.getXTextLabel(31.0));
		// The x axis ends one past the last day: 31 + 1 = 32.
		assertEquals(32.0, r.getXAxisMax(0), 0);
	}
}
