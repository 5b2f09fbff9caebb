/*
 * Traces curves on the surface x = h(u1)·cos u2, y = h(u1)·sin u2, z = u1 from CNCModel, where h =
 * cosh. It does so by stepping a first-order system in u1 and u2 forward with Euler steps of size
 * dt. mkline starts one curve at each u20 in a fixed range, and each curve writes M samples into
 * the shared CTS series at its own block of time keys. mk3ArrayLines then copies the chosen curves
 * into lines, which getAll returns. mkline must run before getAll, which otherwise returns null.
 */
package to.model;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.test.Ctest;

public class CNCGeodesics {
	enum version {V2015_08_01, };

	private version isVersion = version.V2015_08_01;

	enum geoClass {CASE1,CASE2,BOTH, };

	geoClass isGeoClass = geoClass.CASE2;

	/**
	 *
	 * <p>
	 * 解曲線の長さ
	 */
	private double T = Ctest.T * 100;
	private int Scale = 1000;
	/**
	 * <p>
	 * 時間[0.0-T]の刻み
	 */
	private double dt = Ctest.dt * Scale;
	/**
	 * M samples per curve. Curve n starts at key offset·dt with offset = n·M, so it covers keys
	 * n·M·dt to (n·M + M − 1)·dt.
	 */
	private int M = (int) (T / dt);
	int NU1 = 0;
	int NU2 = 0;

	enum rtnNo {ONE,TWO,ALL, };

	private rtnNo rno = rtnNo.ONE;

	enum testFlg {MKTCS,U1DASHDIRECT,MKLINES, };

	private testFlg test = testFlg.MKTCS;

	private double deltaU2 = .5;
	/**
	 * <p>
	 * 初期座標
	 */
	private double StartOfU10 = 0.;
	private double eps = Scale * 0.01;
	/**
	 * <p>
	 * CNC
	 */
	private double C1 = 1.;
	private double C2 = 0.;
	private CNCModel _model;
	private CTS u1;
	private CTS u1dash;
	private CTS u12dash;
	private CTS u2dash;
	private CTS u2;
	private double[][][] lines = null;

	public CNCGeodesics() {
		// The no-argument constructor replaces the field's 0 with -1 before init, the same value
		// main passes.
		C2 = -1.;
		init();
	}

	public CNCGeodesics(final double C2) {
		this.C2 = C2;
		init();
	}

	private void init() {
		u1 = new CTS();
		u1dash = new CTS();
		u12dash = new CTS();
		u2 = new CTS();
		u2dash = new CTS();
		u12dash = new CTS();
		_model = new CNCModel();
		setStartOfU10();
	}

	private void setStartOfU10() {
		StartOfU10 = -4.;
		// With C1 = 1 and C2 = -1, exp(-1) ≈ 0.37 is far below cosh(-4) ≈ 27.3, so this start
		// passes the check. The assert only runs with assertions enabled.
		assert isU1Saticified(StartOfU10);
	}

	public double[][][] getAll() {
		return lines;
	}

	/**
	 * True when exp(C2) < √C1·h(u1), which is exactly when C1 − exp(2·C2)/h² in mkCTSCase2 is
	 * positive, so its square root is real. Otherwise it prints the failing values and returns
	 * false.
	 */
	private boolean isU1Saticified(final double u1) {
		if (Math.exp(C2) < Math.sqrt(C1) * _model.h(u1)) {
			return true;
		} else {
			System.out.println("u1[" + u1 + "]");
			System.out.println("exp(C2)/h=exp(" + C2 + ")/" + _model.h(u1));
			System.out.println(">=" + '\u221a' + C1);
			return false;
		}
	}

	public void mkline(final boolean selection) {
		double u10 = StartOfU10;
		int offset = 0;
		double u20 = 1.;
		// With u20 starting at 1 and deltaU2 = 0.5, the loop runs for u20 = 1, 1.5, …, 6.0, eleven
		// curves, each placed M keys after the last.
		while (u20 < Math.PI * 2.) {
			switch (isGeoClass) {
			case CASE1:
			case BOTH:
				if (isVersion == version.V2015_08_01) {
					mkCTSCase1(selection, offset, u10, u20);
				}
				break;
			case CASE2:
				if (isVersion == version.V2015_08_01) {
					mkCTSCase2(selection, offset, u10, u20);
				}
				break;
			default:
				break;
			}
			u20 += deltaU2;
			offset += M;
		}
		// For BOTH the first loop made CASE1 curves, so this second pass appends CASE2 curves from
		// the same starting points after them, continuing the offset.
		if (isGeoClass == geoClass.BOTH) {
			u20 = 1.;
			while (u20 < Math.PI * 2.) {
				if (isVersion == version.V2015_08_01) {
					mkCTSCase2(selection, offset, u10, u20);
				}
				u20 += deltaU2;
				offset += M;
			}
		}
		mk3ArrayLines();
	}

	private void setNU1NU2() {
		NU1 = 1;
		NU2 = 0;
		double u2 = 0.;
		// Counts how many deltaU2 steps from 0 stay below 2π. With 0.5 the loop stops at 6.5, so
		// NU2 = 13.
		while (u2 < Math.PI * 2.) {
			u2 += deltaU2;
			NU2++;
		}
	}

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
			assert false;
		}
		int i, j, k, idx = 0;

		// 奇数番目の線は逆向きに格納し、一筆書きでつなげる
		switch (rno) {
		case ONE:
			for (k = 0; k < M; k++) {
				idx = k;
				// idx·dt uses the same int-times-double expression as off·dt in the writers, so
				// the keys match the stored ones exactly.
				lines[0][k][0] = u1.get(idx * dt);
				lines[0][k][1] = u2.get(idx * dt);
			}
			break;
		case TWO:
			for (j = 0; j < 2; j++) {
				for (k = 0; k < M; k++) {
					if (j % 2 == 0) {
						idx = j * M + k;
						lines[0][j * M + k][0] = u1.get(idx * dt);
						lines[0][j * M + k][1] = u2.get(idx * dt);
					} else {
						// For an odd curve j, k = 0 reads that curve's last sample. For example,
						// with M = 100 and j = 1, idx runs from 199 down to 100.
						idx = j * M + M - 1 - k;
						lines[0][j * M + k][0] = u1.get(idx * dt);
						lines[0][j * M + k][1] = u2.get(idx * dt);
					}
				}
			}

			break;
		case ALL:
			for (i = 0; i < NU1; i++) {
				for (j = 0; j < NU2; j++) {
					for (k = 0; k < M; k++) {
						// Parity is taken on the flattened curve number i·NU2 + j, so reversal
						// alternates along the whole sequence, not within each i.
						if ((i * NU2 + j) % 2 == 0) {
							idx = (i * NU2 + j) * M + k;
							lines[0][(i * NU2 + j) * M + k][0] = u1.get(idx * dt);
							lines[0][(i * NU2 + j) * M + k][1] = u2.get(idx * dt);
						} else {
							idx = (i * NU2 + j) * M + M - 1 - k;
							lines[0][(i * NU2 + j) * M + k][0] = u1.get(idx * dt);
							lines[0][(i * NU2 + j) * M + k][1] = u2.get(idx * dt);
						}
					} // k
				} // J
			} // i
			break;
		default:
			assert false;
		}

	}

	private void mkCTSCase1(final boolean selection, int offset, double u10, double u20) {
		double u1t, u2t, u1tdash, u2tdash;
		u1t = u10;
		u2t = u20;

		for (int i = 0; i < M; i++) {
			int off = offset + i;

			// u2 is held fixed: u2' is 0 and u1' = √C1/h(u1), so u1 moves fastest where cosh is
			// smallest, near u1 = 0.
			u1.put(off * dt, u1t);
			u2.put(off * dt, u2t);
			u2tdash = 0.;
			u2dash.put(off * dt, u2tdash);
			u1tdash = Math.sqrt(C1) / _model.h(u1t);

			// selection picks the direction of travel along u1; false negates u1'.
			if (!selection) {
				u1tdash *= -1.;
			}
			u1dash.put(off * dt, u1tdash);

			// Forward Euler step: the value for step i+1 is the value at i plus its derivative
			// times dt.
			double u1t1 = u1tdash * dt + u1t;

			double u2t1 = u2t;
			u1t = u1t1;
			u2t = u2t1;
		}

	}

	/**
	 * Keeps h²·u2' = exp(C2), with u2' = exp(C2)/h² and u1' = √(C1 − exp(2C2)/h²)/h. Example with
	 * C1 = 1, C2 = -1 at u1 = -4: h ≈ 27.3, so u2' ≈ 0.37/746 ≈ 0.0005 and u1' ≈ 0.037.
	 */
	private void mkCTSCase2(final boolean selection, int offset, double u10, double u20) {
		double u1t, u2t, u1tdash, u2tdash;
		u1t = u10;
		u2t = u20;
		double h = _model.h(u10);

		for (int i = 0; i < M; i++) {
			h = _model.h(u1t);

			// Checked before the square root. The check only acts when assertions are enabled.
			assert isU1Saticified(u1t);
			double y = Math.sqrt(C1 - Math.exp(2. * C2) / (h * h));
			u1tdash = y / h;

			if (!selection) {
				u1tdash *= -1.;
			}

			int off = offset + i;
			u1.put(off * dt, u1t);
			u2.put(off * dt, u2t);
			u2tdash = Math.exp(C2) / (h * h);
			u2dash.put(off * dt, u2tdash);
			u1dash.put(off * dt, u1tdash);

			double u1t1 = u1tdash * dt + u1t;
			double u2t1 = u2tdash * dt + u2t;
			u1t = u1t1;
			u2t = u2t1;
		}

	}

	public static void main(String[] arg) {

		double C2 = -1.;

		double u10 = -4.;
		double u20 = 1.;

		CNCGeodesics cncgeo = new CNCGeodesics(C2);

		// test is fixed at MKTCS, so main draws one CASE2 curve from (-4, 1) instead of running
		// mkline.
		if (cncgeo.test == testFlg.MKTCS) {
			int offset = 0;
			boolean selection = true;
			cncgeo.mkCTSCase2(selection, offset, u10, u20);
			CUtility.draw(cncgeo.u1, "u1");
			CUtility.draw(cncgeo.u2, "u2");
		} else if (cncgeo.test == testFlg.MKLINES) {
			boolean selection = true;
			cncgeo.mkline(selection);
			CUtility.draw(cncgeo.u1, "u1");
		}
	}

}
