/*
 * Builds sampled curves in the (u1, u2) coordinates, one per starting u2 from 0 up to just below
 * 2π in steps of deltaU2, and packs chosen samples into a point array. mkline picks a curve
 * builder from isGeoClass and isVersion, and each builder writes into the shared series u1, u2 and
 * their slope series at keys (offset + i) * dt, so the curves sit end to end on one time axis.
 * mk3ArrayLines then reads u1 and u2 back at those keys, so it has to run after the builders,
 * which mkline ensures.
 */
package to.model;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.test.Ctest;

public class CU12Geodesics {
	enum version {
		V2015_07_14, V2015_07_10, V2015_06_28
	};

	private version isVersion = version.V2015_07_14;

	private boolean isU1Positive = false;

	enum rtnNo {
		ONE, TWO, ALL
	};

	enum geoClass {
		CASE1, CASE2, BOTH, OLD
	};

	geoClass isGeoClass = geoClass.CASE2;

	int NU1 = 0;
	int NU2 = 0;
	private rtnNo rno = rtnNo.ONE;

	enum testFlg {
		MKTCS, U1DASHDIRECT, MKLINES
	};

	private testFlg test = testFlg.MKLINES;

	private int Scale = 100;
	/**
	 * Points per curve; integer division, so with Scale 100 any remainder of Ctest.N below 100 is
	 * dropped.
	 */
	private int M = Ctest.N / Scale;
	private double deltaU2 = 0.5;
	private double StartOfU10 = 0;
	private double T = Ctest.T;
	/**
	 * The step is scaled by the same factor, so M steps of dt span about the time of Ctest.N steps
	 * of Ctest.dt.
	 */
	private double dt = Ctest.dt * Scale;
	/**
	 * Slope threshold for isPositeve; slopes below 1 count as not positive.
	 */
	private double eps = Scale * 0.01;
	private double C = 0;
	private double alpha = 0;
	// u1 in CTS
	private CTS u1, u1dash, u12dash;
	// u2 in CTS
	private CTS u2, u2dash;
	// lines
	private double[][][] lines = null;

	/**
	 * Needs C and alpha already set, since setStartOfU10 reads them; both constructors assign them
	 * first.
	 */
	private void init() {
		setStartOfU10();
		u1 = new CTS();
		u1dash = new CTS();
		u12dash = new CTS();
		u2 = new CTS();
		u2dash = new CTS();
		u12dash = new CTS();
	}

	public CU12Geodesics() {
		C = 300;
		alpha = 1;
		init();
	}

	public CU12Geodesics(double C, double alpha) {
		this.C = C;
		this.alpha = alpha;
		init();
	}

	private void setStartOfU10() {
		// With the defaults C = 300 and alpha = 1 this gives (5.704 - 2) / 3 ≈ 1.235.
		StartOfU10 = (Math.log(C) - 2 * alpha) / 3;
		assert (StartOfU10 > 0);
	}

	public double[][][] getAll() {
		return lines;
	}

	/**
	 * Checks e^(2(u1+alpha)) <= C, which keeps C - e^(2(u1+alpha)) under the square roots
	 * non-negative; it is only called inside assert, so it runs only with assertions enabled.
	 */
	private boolean isSaticified(double u1t) {
		if (Math.exp(2 * (u1t + alpha)) <= C)
			return true;
		else {
			System.out.println("u1t[" + u1t + "],alpha[" + alpha + "],C[" + C
					+ "],e(2*(u1+alpha)-C" + (Math.exp(2 * (u1t + alpha)) - C));
			return false;
		}
	}

	public void mkline() {
		// u10 : Start Of Curve in u1 direction
		double u10 = StartOfU10;
		if (isU1Positive)
			u10 = 0;
		// u20 : Start Of Curve in u2 direction
		double u20 = 0;
		int offset = 0;
		// With deltaU2 = 0.5 the starts are 0, 0.5, ..., 6.0, giving 13 curves; offset moves M
		// keys per curve even when no builder matches the version.
		while (u20 < Math.PI * 2) {
			switch (isGeoClass) {
			case CASE1:
			case BOTH:
				if (isVersion == version.V2015_07_14)
					mkCTSCase10715(offset, u10, u20);
				else if (isVersion == version.V2015_07_10)
					mkCTSCase1(offset, u10, u20);
				break;
			case CASE2:
				if (isVersion == version.V2015_07_14)
					mkCTSCase20715(offset, u10, u20);
				else if (isVersion == version.V2015_07_10)
					mkCTSCase2(offset, u10, u20);
				break;
			case OLD:
				mkCTS(offset, u10, u20);
				break;
			default:
				assert (false);
			}
			u20 += deltaU2;
			offset += M;
		}
		// BOTH adds a second pass of case-2 curves after the case-1 curves, doubling the curves to
		// 26.
		if (isGeoClass == geoClass.BOTH) {
			u20 = 0;
			while (u20 < Math.PI * 2) {
				if (isVersion == version.V2015_07_14)
					mkCTSCase20715(offset, u10, u20);
				else if (isVersion == version.V2015_07_10)
					mkCTSCase2(offset, u10, u20);
				u20 += deltaU2;
				offset += M;
			}
		}
		mk3ArrayLines();
	}

	/**
	 * NU2 repeats the loop count of mkline, 13 for deltaU2 = 0.5, so ALL covers the first pass of
	 * curves and not the BOTH extension.
	 */
	private void setNU1NU2() {
		NU1 = 1;
		NU2 = 0;
		double t = 0;
		while (t < Math.PI * 2) {
			t += deltaU2;
			NU2++;
		}
	}

	/**
	 * All chosen curves go into the single polyline lines[0]; every odd-numbered curve is read
	 * backwards so its end meets the end of the curve before it, making a zigzag path.
	 */
	private void mk3ArrayLines() {
		setNU1NU2();
		lines = null;

		switch (rno) {
		case ONE:
			lines = new double[1][M][2];
			break;
		case TWO:
			lines = new double[1][M * 2][2];
			break;
		case ALL:
			lines = new double[1][NU1 * NU2 * M][2];
			break;
		default:
			assert (false);
		}
		switch (rno) {
		case ONE:
			for (int k = 0; k < M; ++k) {
				int idx = k;
				lines[0][k][0] = u1.get(idx * dt);
				lines[0][k][1] = u2.get(idx * dt);
			}
			break;
		case TWO:
			for (int j = 0; j < 2; ++j) {
				for (int k = 0; k < M; ++k) {
					if (j % 2 == 0) {
						int idx = j * M + k;
						lines[0][j * M + k][0] = u1.get(idx * dt);
						lines[0][j * M + k][1] = u2.get(idx * dt);
					} else {
						// For j = 1, k = 0 this is idx = 2M - 1, the last sample of the second
						// curve.
						int idx = j * M + M - 1 - k;
						lines[0][j * M + k][0] = u1.get(idx * dt);
						lines[0][j * M + k][1] = u2.get(idx * dt);
					}
				}
			}
			break;
		case ALL:
			for (int i = 0; i < NU1; ++i) {
				for (int j = 0; j < NU2; ++j) {
					for (int k = 0; k < M; ++k) {
						if ((i * NU2 + j) % 2 == 0) {
							int idx = (i * NU2 + j) * M + k;
							lines[0][(i * NU2 + j) * M + k][0] = u1.get(idx
									* dt);
							lines[0][(i * NU2 + j) * M + k][1] = u2.get(idx
									* dt);
						} else {
							int idx = (i * NU2 + j) * M + M - 1 - k;
							lines[0][(i * NU2 + j) * M + k][0] = u1.get(idx
									* dt);
							lines[0][(i * NU2 + j) * M + k][1] = u2.get(idx
									* dt);
						}
					}
				}
			}
			break;
		default:
			assert (false);
		}
	}

	/**
	 * Steps the slope directly by explicit Euler on v' = v*v - C, giving M samples that start at
	 * u1dash0.
	 */
	private CTS u1dashDirect(double u1dash0) {
		CTS rtn = new CTS();
		double u1dasht = u1dash0;
		double u1dasht1 = 0;
		for (int n = 0; n < M; ++n) {
			rtn.put(n * dt, u1dasht);
			u1dasht1 = u1dasht + dt * (u1dasht * u1dasht - C);
			u1dasht = u1dasht1;
		}
		return rtn;
	}

	/**
	 * The slope magnitude is sqrt(C - e^(2(u1+alpha))); when that radicand is negative it is
	 * printed, and with assertions off Math.sqrt returns NaN.
	 */
	private double u1dasht(double u1t, boolean isPositive) {
		double ck = C - (Math.exp(2 * (u1t + alpha)));
		if (ck < 0)
			System.out.println(ck);
		assert (ck >= 0);
		double u1dasht = Math.sqrt(ck);
		if (isPositive)
			return u1dasht;
		else
			return -u1dasht;
	}

	/**
	 * Once mkCTS switches to the negative branch, u1dasht returns values at most zero, always
	 * below eps, so the sign stays negative.
	 */
	private boolean isPositeve(double u1dash) {
		if (u1dash < eps) {
			return false;
		}
		return true;
	}

	private double u1t1(double u1t, boolean isPositive) {
		return u1dasht(u1t, isPositive) * dt + u1t;
	}

	/**
	 * (u1(t+dt) + u1(t-dt) - 2*u1(t)) / dt^2; the caller passes the next, current and previous
	 * values in that order.
	 */
	private double u1dash2t(double u1t2, double u1t1, double u1t) {
		return (u1t2 + u1t - 2 * u1t1) / (dt * dt);
	}

	/**
	 * Keeps u2 fixed and raises u1 linearly with slope sqrt(C); the second-derivative series gets
	 * zero, keyed one step back.
	 */
	private void mkCTSCase1(int offset, double u10, double u20) {
		double u1t = u10;
		double u2t = u20;
		for (int i = 0; i < M; ++i) {
			int off = offset + i;
			u1.put(off * dt, u1t);
			u2.put(off * dt, u2t);
			double u2tdash = 0;
			u2dash.put(off * dt, u2tdash);
			double u1tdash = Math.sqrt(C);
			u1dash.put(off * dt, u1tdash);
			double u1t1 = u1tdash * dt + u1t;
			double u2t1 = u2t;
			double u1dash2 = 0;
			if (i > 0) {
				u12dash.put((offset + (i - 1)) * dt, u1dash2);
			}
			u1t = u1t1;
			u2t = u2t1;
		}
	}

	/**
	 * Descends with slope -sqrt(C) until u1 drops below zero, then with slope -sqrt(C) / sqrt(1 +
	 * e^(-2u1) - e^(2u1)); the flag is tested after the update, so the new slope applies from the
	 * next step.
	 */
	private void mkCTSCase10715(int offset, double u10, double u20) {
		assert (u10 > 0);
		double u1t = u10;
		double u2t = u20;
		boolean isU1positive = true;
		for (int i = 0; i < M; ++i) {
			int off = offset + i;
			u1.put(off * dt, u1t);
			u2.put(off * dt, u2t);
			double u2tdash = 0;
			u2dash.put(off * dt, u2tdash);
			double u1tdash = 0;
			if (!isU1positive) {
				double diviser = Math.sqrt(1 + Math.exp(-2 * u1t)
						- Math.exp(2 * u1t));
				u1tdash = -Math.sqrt(C) / diviser;
			} else if (isU1positive) {
				u1tdash = -Math.sqrt(C);
			}
			u1t += (u1tdash) * dt;
			u1dash.put(off * dt, u1tdash);
			double u1dash2 = 0;
			if (i > 0) {
				u12dash.put((offset + (i - 1)) * dt, u1dash2);
			}
			if (u1t < 0 && isU1positive) {
				isU1positive = false;
			}
		}
	}

	private void mkCTSCase2(int offset, double u10, double u20) {
		double u2t = u20;
		// Forced to be at most zero so that sqrt(C)*t + beta crosses zero at t = -beta/sqrt(C),
		// the turning point; with the defaults beta ≈ 2.235 - 1.008 = 1.227 becomes -1.227, a turn
		// near t ≈ 0.071.
		double beta = u10 + alpha
				- Math.log(Math.sqrt(C)
						- Math.sqrt(C - Math.exp(2 * (u10 + alpha))));
		if (beta > 0)
			beta = -beta;
		for (int i = 0; i < M; ++i) {
			double t = dt * i;
			double tmp = Math.sqrt(C) * t + beta;
			if (tmp < 0)
				tmp = -tmp;
			double y = Math.exp(-tmp);
			// y = e^(-|sqrt(C)t + beta|) makes the curve symmetric about the turning point; there
			// y = 1 and u1 = ln(sqrt(C)) - alpha, where e^(2(u1+alpha)) = C, the largest allowed
			// value.
			double u1t = Math.log(2 * Math.sqrt(C)) - alpha
					+ Math.log(y / (1 + y * y));
			assert (isSaticified(u1t));
			int off = offset + i;
			u1.put(off * dt, u1t);
			u2.put(off * dt, u2t);
			double u2tdash = Math.exp(2 * u1t + alpha);
			u2dash.put(off * dt, u2tdash);
			double u1tdash = -Math.sqrt(C) * (1 - y * y) / (1 + y * y);
			// Before the turning point (sqrt(C)*t + beta < 0) the slope is mirrored and is positive.
			if (Math.sqrt(C) * t + beta < 0) {
				u1tdash = -u1tdash;
			}
			u1dash.put(off * dt, u1tdash);
			// u1 comes from the closed form while u2 is integrated by explicit Euler.
			double u2t1 = u2tdash * dt + u2t;
			u2t = u2t1;
		}

	}

	/**
	 * Uses the closed form, evaluated one step ahead, while u1 is non-negative, then switches to
	 * Euler steps with slope -sqrt(C - e^(2(u1+alpha))); each stored u1 is the value computed on
	 * the previous step, starting from u10.
	 */
	private void mkCTSCase20715(int offset, double u10, double u20) {
		double u1t = u10;
		double u2t = u20;
		double beta = u10 + alpha
				- Math.log(Math.sqrt(C)
						- Math.sqrt(C - Math.exp(2 * (u10 + alpha))));
		if (beta > 0)
			beta = -beta;
		boolean isU1positive = true;
		for (int i = 0; i < M; ++i) {
			double t = dt * i;
			assert (isSaticified(u1t));
			int off = offset + i;
			u1.put(off * dt, u1t);
			u2.put(off * dt, u2t);
			double u2tdash = Math.exp(2 * u1t + alpha);
			u2dash.put(off * dt, u2tdash);
			double u1tdash = 0;
			if (!isU1positive) {
				u1tdash = -Math.sqrt(C - Math.exp(2 * (u1t + alpha)));
				u1t += (u1tdash) * dt;
			} else if (isU1positive) {
				// closed form evaluated at the next step t + dt
				double tmp = Math.sqrt(C) * (t + dt) + beta;
				if (tmp < 0)
					tmp = -tmp;
				double y = Math.exp(-tmp);
				u1t = Math.log(2 * Math.sqrt(C)) - alpha
						+ Math.log(y / (1 + y * y));
				u1tdash = -Math.sqrt(C) * (1 - y * y) / (1 + y * y);
			}
			u1dash.put(off * dt, u1tdash);
			if (u1t < 0 && isU1positive) {
				isU1positive = false;
			}
			double u2t1 = u2tdash * dt + u2t;
			u2t = u2t1;
		}

	}

	/**
	 * derived from simple algorithm
	 * 
	 * @param offset
	 * @param u10
	 * @param u20
	 */
	private void mkCTS(int offset, double u10, double u20) {
		double u1t = u10;
		double u2t = u20;
		boolean isPositive = true;
		double u1t_1 = 0;
		for (int i = 0; i < M; ++i) {
			assert (isSaticified(u1t));
			int off = offset + i;
			u1.put(off * dt, u1t);
			u2.put(off * dt, u2t);
			double u2tdash = Math.exp(2 * u1t + alpha);
			u2dash.put(off * dt, u2tdash);
			double u1tdash = u1dasht(u1t, isPositive);
			isPositive = isPositeve(u1tdash);
			u1dash.put(off * dt, u1tdash);
			double u1t1 = u1tdash * dt + u1t;
			double u2t1 = u2tdash * dt + u2t;
			double u1dash2 = 0;
			if (i > 0) {
				// The current u1t1, u1t and the previous u1t_1 give the second difference centred
				// at step i, so it is stored at key i.
				u1dash2 = u1dash2t(u1t1, u1t, u1t_1);
				u12dash.put(off * dt, u1dash2);
			}
			u1t_1 = u1t;
			u1t = u1t1;
			u2t = u2t1;
		}
	}

	/**
	 * Runs one demo chosen by the test field, using C = 100, which puts StartOfU10 near 0.868; the
	 * default MKLINES builds all curves and draws the u1 series.
	 */
	public static void main(String[] arg) {
		double C = 100;
		double alpha = 1;
		double u10 = 0;
		double u20 = 0;
		CU12Geodesics cu12 = new CU12Geodesics(C, alpha);
		if (cu12.test == testFlg.MKTCS) {
			int offset = 0;
			cu12.mkCTS(offset, u10, u20);
			CUtility.draw(cu12.u1, "u1");
		} else if (cu12.test == testFlg.U1DASHDIRECT) {
			boolean isPositive = true;
			double u1dash0 = cu12.u1dasht(u10, isPositive);
			CTS u1dashs = cu12.u1dashDirect(u1dash0);
			String title = "u1dashDirect";
			CUtility.draw(u1dashs, title);
		} else if (cu12.test == testFlg.MKLINES) {
			cu12.mkline();
			CTS lines = cu12.u1;
			String title = "u1";
			CUtility.draw(lines, title);
		}
	}

}
