/*
 * Turns spherical angles into Cartesian points on a sphere of radius R about centre o. It also
 * builds point sets for drawing: single points, a radius segment, an arc from the pole and stacks
 * of horizontal circles. Each coordinate adds one of o's first three entries, so o needs at least
 * three.
 */
package to.model;

import org.apache.commons.math3.linear.RealVector;

public class CSphereModel {
	private RealVector o;
	private double R;

	public double getR() {
		return R;
	}

	/**
	 * Returns n points at fixed fai, from the pole (angle 0) towards sita, spaced sita/n. The last
	 * point lies at sita·(n−1)/n, so sita itself is not reached, and n = 0 gives an empty array.
	 */
	public double[][] getLatCircle(double sita, double fai, int n) {
		double[][] rtn = new double[n][];
		double i, ds = sita / n;
		for (int k = 0; k < n; k++) {
			i = k;
			rtn[k] = new double[3];
			rtn[k][0] = R * Math.sin(ds * i) * Math.cos(fai) + o.getEntry(0);
			rtn[k][1] = R * Math.sin(ds * i) * Math.sin(fai) + o.getEntry(1);
			rtn[k][2] = R * Math.cos(ds * i) + o.getEntry(2);
		}
		return rtn;
	}

	/**
	 * <p>
	 * 中心から緯度sita,経度faiの方向へ長さrで延びる線分の座標を求める
	 * 
	 * @param sita
	 *            緯度
	 * @param fai
	 *            経度
	 * @param r
	 *            線分の長さ
	 * @return 始点（中心）と終点の座標
	 */
	public double[][] getHalfLine(double sita, double fai, double r) {
		double[][] rtn = new double[2][3];
		// 中心の座標
		rtn[0][0] = o.getEntry(0);
		rtn[0][1] = o.getEntry(1);
		rtn[0][2] = o.getEntry(2);
		// 指定点の座標
		double x = r * Math.sin(sita) * Math.cos(fai) + o.getEntry(0);
		double y = r * Math.sin(sita) * Math.sin(fai) + o.getEntry(1);
		double z = r * Math.cos(sita) + o.getEntry(2);
		// 返却式に格納
		rtn[1][0] = x;
		rtn[1][1] = y;
		rtn[1][2] = z;
		return rtn;
	}

	/**
	 * <p>
	 * 中心からの高さhで球面を切った水平円上の点の座標を返却する
	 * 
	 * @param h
	 *            中心からのzの高さ
	 * @return double[][]
	 */
	public double[][] getSphere(double h) {

		// For |h| > R, r is NaN, the int cast gives 0 and the returned array is empty. Otherwise
		// the point count grows with the circumference: R = 1, h = 0 gives (int)7.28 = 7, times
		// 10, so 70 points.
		double r = Math.sqrt(R * R - h * h);

		int n = ((int) ((2. * Math.PI) * r + 1.)) * 10;
		double ds = (2. * Math.PI) / n;
		double[][] rtn = new double[n][];
		for (int i = 0; i < n; i++) {
			rtn[i] = new double[3];
			rtn[i][0] = r * Math.cos(ds * i) + o.getEntry(0);
			rtn[i][1] = r * Math.sin(ds * i) + o.getEntry(1);
			rtn[i][2] = h + o.getEntry(2);
		}
		return rtn;
	}

	/**
	 *
	 * <p>
	 * 
	 * @param sita
	 *            z軸と基準ベクトルの角度
	 * @param fai
	 *            x軸と基準ベクトルのxy平面への射影の角度
	 */
	public double[] exec(double sita, double fai) {

		// Both angles must be strictly positive, but only when assertions are enabled.
		assert (0 < sita);
		assert (0 < fai);
		double[] rtn = new double[3];
		double x = R * Math.sin(sita) * Math.cos(fai) + o.getEntry(0);
		double y = R * Math.sin(sita) * Math.sin(fai) + o.getEntry(1);
		double z = R * Math.cos(sita) + o.getEntry(2);
		rtn[0] = x;
		rtn[1] = y;
		rtn[2] = z;

		return rtn;
	}

	/**
	 * <p>
	 * 球面を高さdelta刻みの水平円で表す座標を作成
	 * 
	 * @param delta
	 *            高さの刻み
	 */
	public double[][][] mk3d(double delta) {
		double h;
		// Example with R = 1 and delta = 0.1: N = 20 circles at heights -1, -0.9, …, 0.9 relative
		// to o, so the top at h = R is not drawn.
		int N = 2 * (int) (R / delta);
		double[][][] base3 = new double[N][][];
		for (int i = 0; i < N; i++) {
			h = -R + delta * i;
			base3[i] = getSphere(h);
		}

		return base3;
	}

	public CSphereModel(RealVector o, double R) {
		this.R = R;
		this.o = o;
	}

}
