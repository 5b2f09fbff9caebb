/*
 * Runs the C3DChartLine demo and checks that its window shows four series of 200 points, each in a
 * band above the parabola 10x².
 */
package to.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Test;

public class C3DChartLineTest {
	@After
	public void close() {
		CWindows.disposeAll();
	}

	@Test
	public void demoShowsFourRandomSeries() {
		C3DChartLine.main(new String[0]);
		XYSeriesCollection data = (XYSeriesCollection) CWindows.chart("Line Chart").getXYPlot().getDataset();
		assertEquals(4, data.getSeriesCount());
		for (int s = 0; s < 4; s++) {
			XYSeries one = data.getSeries("Series " + s);
			assertEquals(200, one.getItemCount());
			for (int i = 0; i < 200; i++) {
				double x = one.getX(i).doubleValue();
				// Series s lies between 10x² and 10x² + s + 1, so series 2 keeps its offsets in
				// [0, 3).
				double rest = one.getY(i).doubleValue() - 10 * x * x;
				assertTrue(rest >= 0. && rest < s + 1);
			}
		}
	}
}
