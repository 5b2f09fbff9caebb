/*
 * Maps parameters (u1, u2) to points (cosh u1·cos u2, cosh u1·sin u2, u1), a catenoid, and builds
 * a grid of such points for drawing. h is the radius at height u1 and is also the scale factor
 * CNCGeodesics steps with.
 */
package to.model;

import org.apache.log4j.Logger;

public class CNCModel {
	static final Logger logger = Logger.getLogger(CNCModel.class);
	private double u1Delta = .05;
	private double M = 100;

	public double h(double u) {
		return (Math.exp(u) + Math.exp(-u)) / 2.;
	}

	private double hdash(double u) {
		return (Math.exp(u) - Math.exp(-u)) / 2.;
	}

	public double[] exec(double u1, double u2) {
		double[] rtn = new double[3];
		double h = h(u1);
		rtn[0] = h * Math.cos(u2);
		rtn[1] = h * Math.sin(u2);
		rtn[2] = u1;
		return rtn;
	}

	/**
	 * <p>
	 * 立体図作成
	 * 
	 * @param deltaSita
	 *            u2の刻み
	 */

	public double[][][] mk3d(double deltaSita) {

		// The count is truncated, so the last ring does not reach 2π; every ring starts at u2 = 0.
		int N = (int) (2. * Math.PI / deltaSita);
		double[][][] rtn = new double[(int) M][N][];
		int i, j;
		double u1 = 0., u2 = 0.;
		// Centres the rings on u1 = 0: with M = 100 and u1Delta = 0.05, u1 runs from -2.5 up to
		// 2.45.
		u1 = -M * u1Delta / 2.;
		for (i = 0; i < M; i++) {
			u2 = 0.;
			for (j = 0; j < N; j++) {
				rtn[i][j] = exec(u1, u2);
				u2 += deltaSita;
			}
			u1 += u1Delta;
		}
		return rtn;
	}

	public static void main(String[] arg) {
		double u1 = 0., u2 = 0.;
		CNCModel one = new CNCModel();
		double[] xyz = one.exec(u1, u2);
		System.out.println(xyz[0] + "," + xyz[1] + "," + xyz[2]);
	}
}
