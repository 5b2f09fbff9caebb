/*
 * Traces curves on a sphere of radius R centred at the origin in the angles sita (from the z axis)
 * and fai, stepping forward with Euler steps of size dt. mkline starts one curve per fai0 value
 * and writes M samples of each into the shared sita and fai series at consecutive key blocks.
 * mk3ArrayLines then copies the selected curves into lines for getAll. isGeoClass picks equator
 * circles, meridians, or curves set by the constant C.
 */
package to.model;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.test.Ctest;

/**
 * <pre>
 * <p>
 * 半径R,中心Oの球
 * 球座標（球面極座標系）を利用
 * <p>
 * (1)sita(緯度) 0-PI
 * (2)fai(経度) 0-2*PI
 * </pre>
 */
public class CSphereGeodesics {
	enum version {V2015_08_07, };

	private version isVersion = version.V2015_08_07;

	enum geoClass {CASE1,
		CASE2,
		CASE3,
	};

	geoClass isGeoClass = geoClass.CASE1;

	/**
	 *
	 * <p>
	 * 解曲線の長さ
	 */
	private double T = Ctest.T * 3.5;
	private int Scale = 10;
	/**
	 * <p>
	 * 時間[0.0-T]の刻み
	 */
	private double dt = Ctest.dt * Scale;
	/**
	 * Samples per curve. Curve n uses keys n·M·dt up to (n·M + M − 1)·dt.
	 */
	private int M = (int) (T / dt);
	int Nsita = 0;
	int Nfai = 0;
	double R = 0.;

	enum rtnNo {ONE,TWO,ALL, };

	private rtnNo rno = rtnNo.ONE;

	private double deltaFai = .5;
	/**
	 * <p>
	 * 初期座標
	 */
	private double startFai0 = .5;
	/**
	 * <p>
	 * 初期座標
	 */
	private double StartOfsita = Math.PI / 2.;

	/**
	 * <p>
	 * C
	 */
	private double C = -1.;
	private CSphereModel _model = null;
	private CTS sita;
	private CTS fai;

	private double[][][] lines = null;

	public CSphereGeodesics() {
		C = -1.;
		R = 1.;
		init();
	}

	/**
	 * This constructor leaves C at its field value of -1.
	 */
	public CSphereGeodesics(final double R) {
		this.R = R;
		init();
	}

	private void init() {
		// R·exp(C) ≤ 1 is when hsita in mkCTS3 is non-negative at the equator, where sin sita = 1.
		// The defaults give exp(-1) ≈ 0.37.
		assert isCorrectRC(R, C);
		sita = new CTS();
		fai = new CTS();
		double[] or = {0., 0., 0.};
		RealVector origin = new ArrayRealVector(or);
		_model = new CSphereModel(origin, R);
	}

	public double[][][] getAll() {
		return lines;
	}

	/**
	 * Equivalent to hsita in mkCTS3 being positive: sin²sita > R²·exp(2C) means 1/R² −
	 * exp(2C)/sin²sita > 0.
	 */
	private boolean isSitaSaticified(final double sita) {
		double ss = Math.sin(sita);

		if (ss * ss > R * R * Math.exp(2. * C)) {
			return true;
		} else {
			System.out.println("sita[" + sita + "]");
			System.out.println("exp(2C)=exp(" + 2. * C + ")");
			return false;
		}
	}

	public void mkline(final boolean selection) {

		double sita0 = StartOfsita;
		int offset = 0;
		double fai0 = startFai0;
		// fai0 takes 0.5, 1.0, …, 6.0, twelve starts, each curve placed M keys after the previous
		// one.
		while (fai0 < Math.PI * 2.) {
			if (isVersion == version.V2015_08_07) {
				// Only CASE1 is gated on isVersion, and the CASE1 branch ignores sita0 and
				// selection.
				if (isGeoClass == geoClass.CASE1)
				{
					mkCTS1(offset, fai0);
				}
			}
			if (isGeoClass == geoClass.CASE2)
			{
				mkCTS2(offset, sita0, fai0);
			}
			if (isGeoClass == geoClass.CASE3)
			{
				mkCTS3(selection, offset, sita0, fai0);
			}
			fai0 += deltaFai;
			offset += M;
		}
		mk3ArrayLines();
	}

	private void setNSitaFai() {
		Nsita = 1;
		Nfai = 0;
		double fai = startFai0;
		// Repeats mkline's fai0 loop from the same start, so Nfai equals the number of curves
		// written, 12 with the defaults.
		while (fai < Math.PI * 2.) {
			fai += deltaFai;
			Nfai++;
		}
	}

	private void mk3ArrayLines() {
		setNSitaFai();

		lines = null;
		switch (rno) {
		case ONE:
			lines = new double[1][M][2];
			break;
		case TWO:
			lines = new double[1][M * 2][2];
			break;
		case ALL:
			lines = new double[1][Nsita * Nfai * M][2];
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
				lines[0][k][0] = sita.get(idx * dt);
				lines[0][k][1] = fai.get(idx * dt);
			}
			break;
		case TWO:
			for (j = 0; j < 2; j++) {
				for (k = 0; k < M; k++) {
					if (j % 2 == 0) {
						idx = j * M + k;
						lines[0][j * M + k][0] = sita.get(idx * dt);
						lines[0][j * M + k][1] = fai.get(idx * dt);
					} else {
						// Odd curves are read back to front. For example, with M = 10 and j = 1, k
						// = 0 reads idx 19 and k = 9 reads idx 10.
						idx = j * M + M - 1 - k;
						lines[0][j * M + k][0] = sita.get(idx * dt);
						lines[0][j * M + k][1] = fai.get(idx * dt);
					}
				}
			}

			break;
		case ALL:
			for (i = 0; i < Nsita; i++) {
				for (j = 0; j < Nfai; j++) {
					for (k = 0; k < M; k++) {
						// Parity follows the flattened curve number i·Nfai + j, so directions
						// alternate over the whole sequence.
						if ((i * Nfai + j) % 2 == 0) {
							idx = (i * Nfai + j) * M + k;
							lines[0][(i * Nfai + j) * M + k][0] = sita.get(idx * dt);
							lines[0][(i * Nfai + j) * M + k][1] = fai.get(idx * dt);
						} else {
							idx = (i * Nfai + j) * M + M - 1 - k;
							lines[0][(i * Nfai + j) * M + k][0] = sita.get(idx * dt);
							lines[0][(i * Nfai + j) * M + k][1] = fai.get(idx * dt);
						}
					} // k
				} // J
			} // i
			break;
		default:
			assert false;
		}

	}

	private boolean isNegative(final double h) {
		if (h < 0.) {
			return true;
		}
		return false;
	}

	private boolean isCorrectRC(final double R, final double C) {
		if (R * Math.exp(C) <= 1.) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Traces the equator: sita stays at π/2 and fai grows by dt per step, so after M steps fai has
	 * moved M·dt from fai0.
	 */
	private void mkCTS1(int offset, double fai0) {

		double sitat = Math.PI / 2., fait = fai0;

		for (int i = 0; i < M; i++) {
			int off = offset + i;

			sita.put(off * dt, sitat);
			fai.put(off * dt, fait);
			double sita2t = sitat;

			double fai2t = fait + dt;
			sitat = sita2t;
			fait = fai2t;
		}

	}

	/**
	 * Traces a meridian: fai stays at fai0 and sita grows by dt per step from sita0.
	 */
	private void mkCTS2(int offset, double sita0, double fai0) {

		double sitat = sita0, fait = fai0;

		for (int i = 0; i < M; i++) {
			int off = offset + i;

			sita.put(off * dt, sitat);
			fai.put(off * dt, fait);

			double sita2t = sitat + dt;

			double fai2t = fait;
			sitat = sita2t;
			fait = fai2t;
		}

	}

	/**
	 * Integrates fai' = exp(C)/sin²sita and sita' = ±√hsita, where hsita = 1/R² −
	 * exp(2C)/sin²sita. sign starts at +1 when selection is true and -1 otherwise.
	 */
	private void mkCTS3(final boolean selection, int offset, double sita0, double fai0) {
		double sitat = sita0, fait = fai0;
		double hsita, hsitaPrev = 0.;
		double sign = 1.;
		if (!selection) {
			sign *= -1.;
		}
		for (int i = 0; i < M; i++) {
			int off = offset + i;

			sita.put(off * dt, sitat);
			fai.put(off * dt, fait);
			double sins = Math.sin(sitat);

			// Example with R = 1 and C = -1 at the equator: hsita = 1 − 0.135 ≈ 0.865, so sita' ≈
			// ±0.93 and fai' ≈ 0.37.
			hsita = 1. / (R * R) - Math.exp(2. * C) / (sins * sins);
			// The sign flips once, when hsita turns negative, and so reverses sita's motion at the
			// turning point.
			if (isNegative(hsita) && !isNegative(hsitaPrev)) {
				sign = sign * -1.;
			}
			hsitaPrev = hsita;
			// Past the turning point hsita is replaced by a small positive value. This keeps the
			// square root real and lets sita keep moving, slowly, in the new direction.
			if (hsita < 0.) {
				hsita = Ctest.eps * Ctest.eps * 0.1;
			}
			double sita2t = sitat;

			sita2t += (sign * dt) * Math.sqrt(hsita);

			// fai uses the sins taken before sita was updated, so both angles step from the same
			// sample.
			double fai2t = fait + dt * Math.exp(C) / (sins * sins);
			sitat = sita2t;
			fait = fai2t;
		}
	}

	public static void main(String[] arg) {
		double sita0 = Math.PI / 2.;
		double fai0 = 1.;
		double R = 1.;
		CSphereGeodesics spgeo = new CSphereGeodesics(R);

		int offset = 0;
		// main draws one meridian from the equator at fai0 = 1 instead of calling mkline.
		spgeo.mkCTS2(offset, sita0, fai0);
		CUtility.draw(spgeo.sita, "sita");
		CUtility.draw(spgeo.fai, "fai");
	}

}
