/*
 * Runs each geodesic program from its main and checks the series it shows against closed forms.
 * These are a vertical line and a half circle of radius 3 in H2, an NC path that rises in both
 * coordinates, a sphere meridian, the CASE3 turning band and the U12 bound. Windows are found by
 * title, so all of them are disposed after each test.
 */
package to.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.junit.After;
import org.junit.Test;

import to.utility.CWindows;

/**
 * The geodesic programs, each run from its main and read back from its windows.
 */
public class CGeodesicsTest {
	@After
	public void close() {
		CWindows.disposeAll();
	}

	/**
	 * Fails unless the chart holds exactly one series, which is named after its window.
	 */
	private static XYSeries only(String title) {
		JFreeChart chart = CWindows.chart(title);
		assertEquals(1, chart.getXYPlot().getDataset().getSeriesCount());
		return CWindows.series(chart, title);
	}

	@Test
	public void h2GeodesicsShowLineAndHalfCircle() {
		CH2Geodesics.main(new String[0]);
		XYSeries line = CWindows.series(CWindows.chart("lines"), "0.0");
		assertEquals(100, line.getItemCount());
		for (int j = 0; j < 100; j++) {
			assertEquals(0., line.getX(j).doubleValue(), 0.);
			// Points lie at v = e^(0.1j) on u = 0, so j = 10 gives e ≈ 2.718 and j = 99 gives
			// e^9.9.
			assertEquals(Math.exp(j * 0.1), line.getY(j).doubleValue(), 1e-9);
		}
		XYSeries circle = CWindows.series(CWindows.chart("circles"), "0");
		assertEquals(100, circle.getItemCount());
		for (int j = 0; j < 100; j++) {
			double u = circle.getX(j).doubleValue(), v = circle.getY(j).doubleValue();
			// Every point is on the circle of radius 3 about the origin, and only the upper half
			// is shown.
			assertEquals(9., u * u + v * v, 1e-9);
			assertTrue(v >= 0.);
		}
	}

	@Test
	public void ncGeodesicMovesForwardInBoth() {
		CNCGeodesics.main(new String[0]);
		XYSeries u1 = only("u1");
		XYSeries u2 = only("u2");
		assertEquals(u1.getItemCount(), u2.getItemCount());
		// The path starts at (-4, 1) and then strictly increases in both coordinates at every
		// step.
		assertEquals(-4., u1.getY(0).doubleValue(), 0.);
		assertEquals(1., u2.getY(0).doubleValue(), 0.);
		for (int i = 1; i < u1.getItemCount(); i++) {
			assertTrue(u1.getY(i).doubleValue() > u1.getY(i - 1).doubleValue());
			assertTrue(u2.getY(i).doubleValue() > u2.getY(i - 1).doubleValue());
		}
	}

	@Test
	public void sphereGeodesicIsAMeridian() {
		CSphereGeodesics.main(new String[0]);
		XYSeries sita = only("sita");
		XYSeries fai = only("fai");
		assertTrue(sita.getItemCount() > 30000);
		for (int i = 0; i < sita.getItemCount(); i++) {
			// sita equals π/2 plus its x value within 1e-6, so at x = 1 it reads about 2.571, and
			// fai never leaves 1.
			assertEquals(Math.PI / 2. + sita.getX(i).doubleValue(), sita.getY(i).doubleValue(), 1e-6);
			assertEquals(1., fai.getY(i).doubleValue(), 0.);
		}
	}

	@Test
	public void sphereCase3TurnsBackAtItsBound() {
		// The object is built directly so that CASE3 can be chosen before mkline traces the curve.
		CSphereGeodesics geo = new CSphereGeodesics(.5);
		geo.isGeoClass = CSphereGeodesics.geoClass.CASE3;
		geo.mkline(true);
		double[][] line = geo.getAll()[0];
		// With R = 0.5 and C = -1, sin(sita) >= R/e keeps sita between asin(R/e) and its mirror
		// about π/2; from π/2 it rises to the upper bound, then turns back down to the lower one.
		double bound = Math.asin(.5 * Math.exp(-1.)), min = Math.PI, max = 0.;
		// min starts at π and max at 0, so the first point sets both. Since asin(0.1839) ≈ 0.1850,
		// the extremes should be about 0.1850 and 2.9566, within 1e-3.
		for (double[] p : line) {
			min = Math.min(min, p[0]);
			max = Math.max(max, p[0]);
		}
		assertEquals(Math.PI - bound, max, 1e-3);
		assertEquals(bound, min, 1e-3);
	}

	@Test
	public void u12GeodesicsKeepTheirBound() {
		CU12Geodesics.main(new String[0]);
		XYSeries u1 = only("u1");
		// 13 curves of 1000 points, each from (ln 100 - 2)/3, with e^(2(u1+1)) <= 100 throughout.
		assertEquals(13000, u1.getItemCount());
		// (4.6052 - 2) / 3 ≈ 0.8684 is the start read at every thousandth point.
		double u10 = (Math.log(100.) - 2.) / 3.;
		for (int k = 0; k < 13; k++)
			assertEquals(u10, u1.getY(k * 1000).doubleValue(), 1e-12);
		// ln 100 / 2 - 1 ≈ 1.3026 is the u1 at which e^(2(u1+1)) reaches 100.
		assertTrue(u1.getMaxY() <= Math.log(100.) / 2. - 1.);
	}
}
