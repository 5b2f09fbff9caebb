/*
 * Exercises CGlobal's shared static state in a fixed sequence. First the normal generator fails
 * before init, then seeded draws of variance dt are matched one for one and traced. After that
 * come seeded booleans, the trace log of the step, and the static zero. Later cases rely on the
 * seed 7 and on the T and N set in case b.
 */
package to.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sde.to.util.CAssertion;
import sde.to.util.CNormalRG;
import sde.to.util.CUniformRG;

/**
 * CGlobal's state lasts for the JVM (surefire gives this class its own), so the cases run in name
 * order: before init, then the generator made with the first dt, then the static zero.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CGlobalTest {
	@Test(expected = CAssertion.class)
	public void a_normalGeneratorBeforeInitThrows() {
		CGlobal.initNormalRGwithDeltaT();
	}

	@Test
	public void b_seededDrawsOfVarianceDtAreTracedInOrder() {
		CGlobal.setSeed(7);
		// dt = T / N, which is 2.0 / 100000 = 2e-5.
		CGlobal.init(2.0, 100000);
		assertEquals(2e-5, CGlobal.dt, 1e-20);
		CGlobal.setIsRTrace(true);
		CGlobal.initNormalRGwithDeltaT();
		// A separate generator with mean 0, variance dt and the same seed must yield the identical
		// sequence, so draws are compared with zero tolerance.
		CNormalRG same = new CNormalRG(0., 2e-5);
		same.setSeed(7);
		int n = 20000;
		double sum2 = 0.;
		List<Double> drawn = new ArrayList<Double>();
		for (int i = 0; i < n; i++) {
			double one = CGlobal.normalRGNextWithDeltaT();
			assertEquals(same.next(), one, 0.);
			drawn.add(one);
			sum2 += one * one;
		}
		// The mean square of the draws estimates dt. Its standard error is sqrt(2)·2e-5 /
		// sqrt(20000) ≈ 2e-7, so the 2e-6 tolerance is about ten of those.
		assertEquals(2e-5, sum2 / n, 2e-6);
		// The trace's values, read in key order, are the draws in the order made, and its first
		// key is 0.
		assertEquals(drawn, new ArrayList<Double>(CGlobal.rTrace.getData().values()));
		assertEquals(0., CGlobal.rTrace.getData().keySet().iterator().next(), 0.);
	}

	@Test
	public void c_seededBooleans() {
		// Matching a fresh generator seeded 7 shows the uniform generator picks up the seed set in
		// case b.
		CGlobal.initUniformRG();
		CUniformRG same = new CUniformRG();
		same.setSeed(7);
		int trues = 0;
		for (int i = 0; i < 100; i++) {
			boolean one = CGlobal.nextBoolean();
			assertEquals(same.nextBoolean(), one);
			if (one)
				trues++;
		}
		// 100 fair flips must give at least one true and at least one false.
		assertTrue(trues > 0 && trues < 100);
	}

	@Test
	public void d_printLogsTheStepAtTrace() {
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m"), log);
		Logger.getLogger(CGlobal.class).addAppender(appender);
		CGlobal.print();
		Logger.getLogger(CGlobal.class).removeAppender(appender);
		// The pattern has no line separator, so the captured text is exactly one entry at TRACE.
		assertEquals("TRACE to.test.CGlobal T[2.0] N[100000] dt[2.0E-5]", log.toString());
	}

	@Test
	public void e_staticZeroLastsAndIsNotTraced() {
		CGlobal.setIsRTrace(true);
		CGlobal.initNormalRGwithDeltaT();
		CGlobal.setReturnStaticZero();
		for (int i = 0; i < 3; i++)
			assertEquals(0., CGlobal.normalRGNextWithDeltaT(), 0.);
		// The trace stays empty even with tracing switched on.
		assertEquals(0, CGlobal.rTrace.size());
	}
}
