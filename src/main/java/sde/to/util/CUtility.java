/*
 * Static helpers that give today's date as text, count rows at or above a threshold and round a
 * scaled value half up. They also draw time series or x/y arrays as line charts. Each draw
 * overload turns its input into XYSeries, gathers them in one collection and hands it to show.
 * show builds the chart with the x-axis label "t" or "x" and opens it in its own window, centred
 * on the screen.
 */
package sde.to.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.WindowConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RefineryUtilities;

import sde.to.model.CTS;

public class CUtility {
	/**
	 * 今日の日付 yyyy.MM.dd
	 */
	public static String getToDay() {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
	}

	/**
	 * points[j][idx] >= threshold となる点の数
	 */
	public static int getPositiveNum(double[][] points, int idx, double threshold) {
		// Rows whose column idx equals the threshold count too, so {{1},{-1},{0}} with idx 0 and
		// threshold 0 gives 2, and no rows gives 0.
		int n = 0;
		for (int j = 0; j < points.length; j++) {
			if (points[j][idx] >= threshold)
				n++;
		}
		return n;
	}

	/**
	 * value*factor を小数点以下digits桁に四捨五入
	 */
	public static double cvDouble(double value, double factor, int digits) {
		// valueOf works from the double's shortest decimal text, so 1.005 with factor 1 and digits
		// 2 gives 1.01, not the 1.00 of its exact binary value.
		return BigDecimal.valueOf(value * factor).setScale(digits, RoundingMode.HALF_UP).doubleValue();
	}

	public static void draw(CTS ts, String title) {
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.addSeries(toSeries(ts, title));
		show(dataset, title, "t");
	}

	public static void draw(CTS a, CTS b, String title, String nameA, String nameB) {
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.addSeries(toSeries(a, nameA));
		dataset.addSeries(toSeries(b, nameB));
		show(dataset, title, "t");
	}

	public static void draw(double[][] x, double[][] y, String[] names, String title) {
		XYSeriesCollection dataset = new XYSeriesCollection();
		for (int i = 0; i < x.length; i++) {
			// With sorting off and duplicate x allowed, points stay in array order, and row i of x
			// pairs with row i of y.
			XYSeries data = new XYSeries(names[i], false, true);
			for (int j = 0; j < x[i].length; j++)
				data.add(x[i][j], y[i][j]);
			dataset.addSeries(data);
		}
		show(dataset, title, "x");
	}

	private static XYSeries toSeries(CTS ts, String name) {
		XYSeries data = new XYSeries(name, false, true);
		// TreeMap entries come in ascending time, so the line runs from left to right.
		for (Map.Entry<Double, Double> one : ts.getData().entrySet())
			data.add(one.getKey(), one.getValue());
		return data;
	}

	/**
	 * 閉じると破棄されるウィンドウに折れ線グラフを表示
	 */
	private static void show(XYSeriesCollection dataset, String title, String xName) {
		// The legend and tooltips are on and URLs are off, and the y axis is always labelled "y".
		JFreeChart chart = ChartFactory.createXYLineChart(title, xName, "y", dataset,
				PlotOrientation.VERTICAL, true, true, false);
		ChartFrame frame = new ChartFrame(title, chart);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Packing first gives the frame its size, so the centring works from real bounds.
		frame.pack();
		RefineryUtilities.centerFrameOnScreen(frame);
		frame.setVisible(true);
	}
}
