/*
 * Captures CPrintVector's log output with a private appender and checks that each printer writes
 * one DEBUG line per entry. Vectors are written by index, matrices and arrays row by row, and
 * series points as name, index and [x,y].
 */
package to.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class CPrintVectorTest {
	@Test
	public void logsEveryEntryAtDebug() {
		// log4j.properties sends everything from TRACE up to the console.
		assertEquals(Level.TRACE, Logger.getRootLogger().getLevel());
		// The first root appender is the console appender.
		assertTrue(Logger.getRootLogger().getAllAppenders().nextElement() instanceof ConsoleAppender);

		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log);
		// The appender is added to this class's logger only and removed before the assertion.
		Logger.getLogger(CPrintVector.class).addAppender(appender);
		CPrintVector.printVector("v", new ArrayRealVector(new double[] {1., 2.}));
		CPrintVector.printMatrix("m", MatrixUtils.createRealMatrix(new double[][] {{1., 2.}, {3., 4.}}));
		CPrintVector.print("a", new double[][] {{5.}, {6.}});
		XYSeries xy = new XYSeries("s");
		xy.add(1., 7.);
		CPrintVector.printSeriesData(new XYSeriesCollection(xy), 0, "s");
		Logger.getLogger(CPrintVector.class).removeAppender(appender);

		// %n ends each line with the platform separator, so the expected text is joined with
		// lineSeparator and ends with an empty element.
		assertEquals(String.join(System.lineSeparator(), "DEBUG v[0]=1.0", "DEBUG v[1]=2.0",
				"DEBUG m[0][0]=1.0", "DEBUG m[0][1]=2.0", "DEBUG m[1][0]=3.0", "DEBUG m[1][1]=4.0",
				"DEBUG a[0][0]=5.0", "DEBUG a[1][0]=6.0", "DEBUG s0-[1.0,7.0]", ""), log.toString());
	}
}
