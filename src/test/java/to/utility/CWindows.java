/*
 * Finds a chart window a program opened by its title, digs out its panel, chart or a named series,
 * and disposes every window between tests.
 */
package to.utility;

import java.awt.Frame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Finds the chart windows a main has opened (Frame.getFrames) and reads their series.
 */
public class CWindows {
	public static Frame find(String title) {
		for (Frame f : Frame.getFrames()) {
			// Frame.getFrames also lists disposed frames, and isDisplayable skips them, so a title
			// reused by a later test finds the live window.
			if (f.isDisplayable() && title.equals(f.getTitle()))
				return f;
		}
		throw new AssertionError("no window titled " + title);
	}

	public static ChartPanel panel(String title) {
		Frame f = find(title);
		// Assumes a JFrame whose content pane is the ChartPanel, as a ChartFrame is set up.
		return (ChartPanel) ((javax.swing.JFrame) f).getContentPane();
	}

	public static JFreeChart chart(String title) {
		return panel(title).getChart();
	}

	public static XYSeries series(JFreeChart chart, String name) {
		return ((XYSeriesCollection) chart.getXYPlot().getDataset()).getSeries(name);
	}

	public static void disposeAll() {
		for (Frame f : Frame.getFrames())
			f.dispose();
	}
}
