package to.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.junit.After;
import org.junit.Test;

import to.utility.CWindows;

/**
 * The Brownian motion programs of H2, NC and U12, each run from its main.
 */
public class CBMonTest {
	@After
	public void close() {
		CWindows.disposeAll();
	}

	private static void assertTimeSteps(XYSeries s, int n, double dt) {
		assertEquals(n, s.getItemCount());
		for (int i = 0; i < n; i++)
			assertEquals(i * dt, s.getX(i).doubleValue(), 1e-12);
	}

	private static boolean varies(XYSeries s) {
		return s.getMinY() < s.getMaxY();
	}

	@Test
	public void bmOnH2StaysAboveVOne() {
		CBMonH2.main(new String[0]);
		JFreeChart chart = CWindows.chart("BM on H2");
		XYSeries u = CWindows.series(chart, "U");
		XYSeries v = CWindows.series(chart, "V");
		assertTimeSteps(u, 1024, 1. / 1024);
		assertTimeSteps(v, 1024, 1. / 1024);
		assertTrue(v.getMinY() > 1.);
		assertTrue(varies(u) && varies(v));
	}

	@Test
	public void bmOnNC() {
		CBMonNC.main(new String[0]);
		JFreeChart chart = CWindows.chart("BM on NC");
		XYSeries u1 = CWindows.series(chart, "U1");
		XYSeries u2 = CWindows.series(chart, "U2");
		assertTimeSteps(u1, 1024, 1. / 1024);
		assertTimeSteps(u2, 1024, 1. / 1024);
		assertTrue(varies(u1) && varies(u2));
	}

	@Test
	public void bmOnU12() {
		CBMonU12.main(new String[0]);
		JFreeChart chart = CWindows.chart("BM on U12");
		XYSeries u1 = CWindows.series(chart, "U1");
		XYSeries u2 = CWindows.series(chart, "U2");
		assertTimeSteps(u1, 102400, 1. / 1024);
		assertEquals(102400, u2.getItemCount());
		assertTrue(varies(u1) && varies(u2));
	}
}
