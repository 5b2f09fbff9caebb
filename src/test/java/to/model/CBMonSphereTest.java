package to.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;
import org.junit.After;
import org.junit.Test;

import to.utility.CWindows;

/**
 * CBMonSphere's main uses the constructor that sets CGlobal's static zero, so its own JVM (surefire
 * forks each class) keeps that from the other programs.
 */
public class CBMonSphereTest {
	@After
	public void close() {
		CWindows.disposeAll();
	}

	@Test
	public void bmOnSphereFollowsItsDriftWithZeroDraws() {
		CBMonSphere.main(new String[0]);
		JFreeChart chart = CWindows.chart("BM on Sphere");
		XYSeries sita = CWindows.series(chart, "sita");
		XYSeries fai = CWindows.series(chart, "fai");
		// 10240 steps of dt = 1/1024 make ten time units.
		assertEquals(10240, sita.getItemCount());
		assertEquals(10240, fai.getItemCount());
		// With every draw 0, sita moves by its drift cos(sita)*dt/(2 sin(sita)) towards PI/2 and fai stays.
		double dt = 1. / 1024, prev = 0.01;
		for (int i = 0; i < sita.getItemCount(); i++) {
			double s = sita.getY(i).doubleValue();
			assertEquals(prev + Math.cos(prev) * dt / (2. * Math.sin(prev)), s, 1e-12);
			// The drift is positive below π/2 and shrinks as sita nears it, so sita rises without
			// crossing.
			assertTrue(s < Math.PI / 2.);
			assertEquals(0., fai.getY(i).doubleValue(), 0.);
			prev = s;
		}
	}
}
