package to.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import to.test.Ctest;

/**
 * The programs that print their result, read back from System.out.
 */
public class CPrintedResultsTest {
	private interface Main {
		void run();
	}

	private static String[] printed(Main main) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			// System.out is restored even when main throws, so later tests print normally.
			System.setOut(old);
		}
		// The output is trimmed, then split at any line break, so CRLF output splits too.
		return out.toString().trim().split("\\R");
	}

	private static double[] numbers(String line) {
		// Only lowercase letters and '[' are dropped. A ']' or another sign left in the line makes
		// parseDouble throw, while the uppercase E of an exponent survives.
		String[] parts = line.replaceAll("[a-z\\[]", "").split(",");
		double[] rtn = new double[parts.length];
		for (int i = 0; i < parts.length; i++)
			rtn[i] = Double.parseDouble(parts[i]);
		return rtn;
	}

	@Test
	public void surfacePointsAreXYZ() {
		String[] nc = printed(() -> CNCModel.main(new String[0]));
		assertArrayEquals(new String[] {"1.0,0.0,0.0"}, nc);
		// u1 = -15 is below zero, where z is the negated formula of e^(-u1): z is odd in u1.
		double[] u12 = numbers(printed(() -> CU12Model.main(new String[0]))[0]);
		// e = e^15, about 3.27e6. ln(e + sqrt(e² - 1)) is about 15 + ln 2 = 15.6931, and less
		// about 1 it gives the -14.6931 below.
		double e = Math.exp(15.);
		assertArrayEquals(new double[] {e, 0., -(Math.log(e + Math.sqrt(e * e - 1)) - Math.sqrt(1 - 1 / (e * e)))},
				u12, 1e-6);
		assertEquals(-14.6931, u12[2], 1e-4);
		// At u1 = -25, the lowest ring of mk3d, z stays finite.
		CU12Model model = new CU12Model();
		// z is odd in u1: z at -25 is minus z at 25.
		assertEquals(-model.exec(25., 0.)[2], model.exec(-25., 0.)[2], 1e-9);
	}

	@Test
	public void projectionOfTwoVectors() {
		String[] lines = printed(() -> C3to2.main(new String[0]));
		assertEquals(2, lines.length);
		// Seen from (1,1,1) with (1,0,0) as the focus: |v|^2 minus its part along (1,1,1).
		double[] v = numbers(lines[0]);
		double[] vx = numbers(lines[1]);
		assertEquals(100. * 100. * 2. / 3., v[0] * v[0] + v[1] * v[1], 1e-6);
		// A unit along x maps to length sqrt(2/3), about 0.8165, on the horizontal, so 100 gives
		// 81.65.
		assertEquals(100. * Math.sqrt(2. / 3.), vx[0], 1e-9);
		assertEquals(0., vx[1], 1e-9);
	}

	@Test
	public void matrixEntriesByRow() {
		String[] lines = printed(() -> Ctest.main(new String[0]));
		assertEquals(9, lines.length);
		// Entries print row by row over a 3×3 matrix at 3·row + col, so [1][2] is entry 5 and
		// [2][0] is entry 6.
		assertEquals("T[1],[2]=5.0", lines[5]);
		assertEquals("T[2],[0]=6.0", lines[6]);
	}
}
