/*
 * Maps surface coordinates (u1, u2) to a 3D point: u2 is the angle about the z axis, the radius is
 * e^(-u1), and z follows a closed form negated for negative u1, so points mirror through z = 0.
 * mkU1horizon and mk3d sample exec along one circle or over a stack of circles.
 */
package to.model;

import org.apache.log4j.Logger;

public class CU12Model {
	static final Logger logger = Logger.getLogger(CU12Model.class);

	/**
	 * Number of circles in mk3d; it is cast to int for the array size.
	 */
	private double M = 1000;
	/*
	 * return double[3] {x,y,z}
	 */
	public double[] exec(double u1, double u2) {
		double[] rtn = new double[3];
		// x^2+y^2 = e^-2u1
		// z = log(e^u1 + sqrt(e^2u1-1)) - sqrt[1-e^(-2u1)]
		// x = cos(u2)/e^u1
		// y = sin(u2)/e^u1
		final double expu1 = Math.exp(u1);
		final double exp_u1 = Math.exp(-u1);
		final double exp2u1 = Math.exp(2*u1);
		final double exp2_u1 = Math.exp(-2*u1);
		final double x = Math.cos(u2) * exp_u1;
		final double y = Math.sin(u2) * exp_u1;
		double z = 0;
		// For u1 >= 0, e^(2u1) - 1 >= 0 keeps the roots real; the other branch swaps e^(u1) and
		// e^(-u1) and negates z, and both give z = 0 at u1 = 0.
		if (u1 >= 0) {
			z = Math.log(expu1 + Math.sqrt(exp2u1- 1)) - Math.sqrt(1 - exp2_u1);
		} else {
			z = Math.log(exp_u1 + Math.sqrt(exp2_u1 -1)) - Math.sqrt(1 - exp2u1);
			z = -z;
		}
		rtn[0] = x;
		rtn[1] = y;
		rtn[2] = z;

		return rtn;
	}

	private double[] exec_old(double u1, double u2) {
		double[] rtn = new double[3];
		double v = Math.exp(u1);
		double x = Math.cos(u2) / v;
		double y = Math.sin(u2) / v;
		if (u1 < 0) {
			v = 1 / v;
		}
		double a = Math.sqrt(v * v - 1);
		double z = Math.log(a + v) - a / v;
		if (u1 < 0) {
			z = -z;
		}
		rtn[0] = x;
		rtn[1] = y;
		rtn[2] = z;

		return rtn;
	}

	/*
	 * return double[N][x,y,z] - u2 ... circle at u1 = 0
	 */
	public double[][] mkU1horizon(double delta) {
		// The +2 closes the circle: delta 0.5 gives 12 + 2 = 14 points, the last at u2 = 6.5, past
		// 2π.
		int N = (int) (Math.PI * 2 / delta) + 2;
		double[][] rtn = new double[N][];
		double u1 = 0;
		double u2 = 0;
		for (int i = 0; i < N; ++i) {
			rtn[i] = exec(u1, u2);
			u2 += delta;
		}

		return rtn;
	}

	/*
	 * return double[M][N][x,y,z] u1 - number of circle u2 - circle
	 */
	public double[][][] mk3d(double delta) {
		// No extra points here, so delta 0.5 gives 12 points ending at u2 = 5.5.
		int N = (int) (Math.PI * 2 / delta);
		double[][][] rtn =new double[(int) M][N][];
		double u1 = 0;
		double u2 = 0;
		double u1delta = 0.05;
		// Centres the u1 range on zero: 1000 steps of 0.05 run from -25 to 24.95.
		u1 = -M * u1delta/2;
		for (int i = 0; i < M; ++i) {
			u2 = 0;
			for (int j = 0; j < N; ++j) {
				rtn[i][j] = exec(u1, u2);
				u2 += delta;
			}
			u1 += u1delta;
		}

		return rtn;
	}

	public static void main(String[] arg) {
		double u1 = -15;
		double u2 = 0;
		CU12Model one = new CU12Model();
		double[] xyz = one.exec(u1, u2);
		System.out.println(xyz[0] + "," + xyz[1] + "," + xyz[2]);
	}

}
