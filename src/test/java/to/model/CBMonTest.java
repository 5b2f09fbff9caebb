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

	/** The window's two series: n points each at the steps of dt = 1/1024, neither constant. */
	private static XYSeries[] shownPath(String title, String nameA, String nameB, int n) {
		JFreeChart chart = CWindows.chart(title);
		XYSeries[] rtn = {CWindows.series(chart, nameA), CWindows.series(chart, nameB)};
		for (XYSeries s : rtn) {
			assertEquals(n, s.getItemCount());
			for (int i = 0; i < n; i++)
				assertEquals(i / 1024., s.getX(i).doubleValue(), 1e-12);
			// This rules out a path that never moves.
			assertTrue(s.getMinY() < s.getMaxY());
		}
		return rtn;
	}

	@Test
	public void bmOnH2StaysAboveVOne() {
		CBMonH2.main(new String[0]);
		XYSeries v = shownPath("BM on H2", "U", "V", 1024)[1];
		assertTrue(v.getMinY() > 1.);
	}

	@Test
	public void bmOnNC() {
		CBMonNC.main(new String[0]);
		shownPath("BM on NC", "U1", "U2", 1024);
	}

	@Test
	public void bmOnU12() {
		CBMonU12.main(new String[0]);
		// 102400 points at 1/1024 cover 100 time units, against 1 unit for H2 and NC.
		shownPath("BM on U12", "U1", "U2", 102400);
	}
}
