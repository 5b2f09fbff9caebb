/*
 * Turns one of four surface models (sphere, h2, u12, nc) into 2D chart series. The series are the
 * model's mesh, its geodesics, a Brownian path on it, the coordinate axes and, for u12, a horizon
 * curve; each is built once in 3D and then projected through a C3to2 made from the viewpoint and
 * focus. main sets the model and draw class, runs setXyz, setBase, setBM2, setGeodesics2 and the
 * optional setters, and then draw hands every series to C3DChartLine. setBase must run before the
 * geodesic builders and the sphere Brownian builder, because mkBase3 creates the model objects
 * (sp, h2, u12, nc) they call. Rotation takes two steps: mkRotateMatrix stores TR, then changeData
 * rotates the viewpoint and focus by it and reprojects the cached 3D data, after which reDraw adds
 * the series again.
 */
package to.test;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.log4j.Logger;
import org.jfree.data.xy.XYSeries;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.model.C3to2;
import to.model.CBMonH2;
import to.model.CBMonNC;
import to.model.CBMonSphere;
import to.model.CBMonU12;
import to.model.CH2Geodesics;
import to.model.CH2Model;
import to.model.CNCGeodesics;
import to.model.CNCModel;
import to.model.CSphereGeodesics;
import to.model.CSphereModel;
import to.model.CU12Geodesics;
import to.model.CU12Model;
import to.utility.C3DChartLine;

public class C3DView {
	static final Logger logger = Logger.getLogger(C3DView.class);
	static public enum Axis{
		x,y,z,xyz
	}
	/**
	 * 基のモデル
	 * h2 : 双曲線平面 : 2,3次元の射影はbaseは、無限円
	 * sphere : 球面 : 2,3次元の射影はbaseは、円
	 * u12 : 球面 : baseは無限円の中の円
	 * nc : 負曲率 : baseは無限円の中の樹木
	 */
	public enum Model{
		h2,nc,sphere,u12
	}
	/**
	 * Target path that snapShot hands to the chart; draw passes its own null instead.
	 */
	static String pngfname = "./../../document/latex/2015.10.18/sphereGeo3";

	//描くもののリスト
	public enum DrawClass{
		xyz,//座標軸
		base,//基のモデル
		geo,//Geodesics
		geo_base, /*Geodesics, base*/
		bm, /*ブラウニアン運動*/
		bm_base, /*bm, base*/
		all };
	
	/**
	 * draw adds the axes for every value, so xyz shows only the axes; base, bm and geo choose
	 * which other series join them.
	 */
	private DrawClass drawclass = DrawClass.bm_base;
	Model _model = Model.h2;
	private boolean isOptionDraw = false;
	
	
	/**
	 * Viewpoint and focus; changeData replaces both with their rotated images and rebuilds to_2
	 * from them.
	 */
	private RealVector _p;
	private RealVector _e;
	private C3to2 to_2;
	/**
	 * Its integer part sets how many unit-spaced samples each axis gets, and a quarter of it is
	 * the sphere radius.
	 */
	private double _l; //座標軸の長さ
	
	/**
	 * Each holds {X values, Y values} of one projected axis, as returned by getAxis.
	 */
	private double [][]xs;
	private double [][]ys;
	private double [][]zs;
	/**
	 * All curves of base3 flattened into one {X values, Y values} pair, in curve order and then
	 * point order.
	 */
	private double [][]base;//基のモデル
	/**
	 * Indexed [curve][point][coordinate]; built once by mkBase3 and reused on every reprojection.
	 */
	private double [][][]base3 ;//3次元系
	/**
	 * Brownian path as [step][x, y, z]; null until setBM2 builds it, then kept across rotations.
	 */
	private double[][] bm3 = null;
	private double[][] bm2;
	private double[][][] geodesics3 = null; // 測地線の3次元系
	/**
	 * Indexed [geodesic][0 for X, 1 for Y][point], with one chart series per geodesic.
	 */
	private double [][][]geodesics2 = null; // geodesicsの2次元の射影
	private double [][]u1horizon3 = null; //u1_horizon
	private double [][]u1horizon2 = null; //u1_horizonの射影
	/**
	 * Only option3[0] is ever filled or read.
	 */
	private double [][][]option3 = null; // オプションの3次元系：ただ一本の線だけ
	private double[][] option2 = null;

	/**
	 * Created by mkBase3 for the chosen model only; the geodesic builders and the sphere Brownian
	 * builder read them, so mkBase3 must have run first.
	 */
	private CNCModel nc = null;
	private CSphereModel sp = null;
	private CH2Model h2 = null;
	private CU12Model u12 = null;
	private CSphereGeodesics spgeo = null;
	private CH2Geodesics h2geo = null;
	private CU12Geodesics u12geo = null;
	private CNCGeodesics ncgeo = null;

	private C3DChartLine chartline = null;
	
	/**
	 * Rotation set by mkRotateMatrix and consumed by changeData, which needs it to be non-null.
	 */
	private RealMatrix TR = null;
	/**
	 * Scale from mouse pixels to a displacement in getDiffer3: a shift of 100 becomes 3.
	 */
	private double vectorScale = 0.03;
	/**
	 * Sampling step passed to each model's mk3d and mkU1horizon, and also the seed for the
	 * Brownian start points.
	 */
	private double delta = 0.1;
	/**
	 * Radians per unit of vertical mouse motion, before the division by 2π in mkRotateMatrix.
	 */
	private double sitaScale = 0.02;
	
	/**
	 * コンストラクター
	 * @param p 視点
	 * @param e 焦点
	 * @param l 座標軸の長さ
	 */
	public C3DView(RealVector p, RealVector e, double l){
		this._p = p;
		this._e = e;
		this._l = l;
		// The projector depends only on p and e, so any later change to them needs a new C3to2, as
		// changeData builds.
		to_2 = new C3to2(p,e);
		this.chartline = new C3DChartLine(this);
	}

	/**
	 * 三次元の基のモデル
	 */
	private void mkBase3(){
		double[] or = {0,0,0};
		RealVector origin = new ArrayRealVector(or);
		// Used only for the sphere; with l = 10 the radius is 2.5, which mkBM3onSphere reads back
		// through getR.
		double R = _l/4;
		if(this._model == Model.sphere){
			sp = new CSphereModel(origin, R);
			this.base3 = sp.mk3d(delta);
		}
		if(this._model == Model.h2){
			h2 = new CH2Model();
			this.base3 = h2.mk3d(this.delta);
		}
		if(this._model == Model.u12){
			u12 = new CU12Model();
			this.base3 = u12.mk3d(this.delta);
			// Only u12 gets the extra horizon curve, which setU1Horizon2 later projects.
			u1horizon3 = u12.mkU1horizon(delta);
		}
		if(this._model == Model.nc){
			nc = new CNCModel();
			this.base3 = nc.mk3d(this.delta);
		}
	}
	
	/**
	 * オプションの線
	 */
	private void mkOption3(){
		// Only the sphere model fills option3; for the other models it stays null, and mkOption2's
		// assertion requires it non-null.
		if(_model == Model.sphere){
			double sita = Math.PI/2;
			double fai = Math.PI/6;
			int n = 100;
			this.option3 = new double[1][][];
			// One latitude circle of 100 points with sita π/2 and fai π/6, as the sphere model's
			// getLatCircle takes them.
			this.option3[0] = sp.getLatCircle(sita, fai, n);
		}
	}
	
	/**
	 * オプションを射影
	 * @return
	 */
	private double[][] mkOption2(){
		// Requires setOption to have built option3 first; the single line becomes one {X values, Y
		// values} pair.
		assert(option3 != null);
		
		int n = option3[0].length;
		double[][] rtn = new double[2][n];
		int idx = 0;
		double[] ax = new double[3];
		for(int i = 0; i < n; i++){
			double x = option3[0][i][0];
			double y = option3[0][i][1];
			double z = option3[0][i][2];
			ax[0] = x;
			ax[1] = y;
			ax[2] = z;
			// A fresh vector is made per point because ax is reused for every point.
			RealVector av = new ArrayRealVector(ax);
			rtn[0][idx] = to_2.getX(av);
			rtn[1][idx] = to_2.getY(av);
			idx++;
		}
		return rtn;
	}
	/**
	 * 三次元の測地線
	 */
	private void mkGeodesics3(){
		//測地線;
		if(this._model == Model.sphere){
			spgeo = new CSphereGeodesics();
			// The sphere geodesics come as (sita, fai) angle pairs and are mapped onto the surface
			// point by point with sp.exec.
			spgeo.mkline(true);
			double[][][] geodesics = spgeo.getAll();
			this.geodesics3 = new double[geodesics.length][][];
			for(int i = 0; i< geodesics.length; i++){
				geodesics3[i] = new double[geodesics[i].length][3];
				for(int j = 0; j < geodesics[i].length; j++){
					double sita = geodesics[i][j][0];
					double fai = geodesics[i][j][1];
					geodesics3[i][j] = sp.exec(sita, fai);
				}
			}
		}
		if(this._model == Model.h2){
			h2geo = new CH2Geodesics();
			h2geo.mkLines();
			double[][][] geodesics= h2geo.getAll();
			this.geodesics3 = new double[geodesics.length][][];
			for(int i = 0; i < geodesics.length; i++){
				int idx = 1;
				double threshold = 1;
				// The row is sized by getPositiveNum for column 1 and threshold 1, but it is
				// filled only with points whose v is at least 1, so the two counts must agree for
				// k to end exactly at the row length.
				int no = CUtility.getPositiveNum(geodesics[i], idx, threshold);
				geodesics3[i] = new double[no][3];
				int k = 0;
				for(int j = 0; j < geodesics[i].length; j++){
					double u = geodesics[i][j][0];
					double v = geodesics[i][j][1];							
					// Points with v below 1 are dropped; a geodesic sample with v = 0.5 never
					// reaches h2.exec.
					if(v >= threshold)
						geodesics3[i][k++] = h2.exec(u, v);
				}
			}
		}
		if(this._model == Model.u12){
			u12geo = new CU12Geodesics();
			u12geo.mkline();
			double[][][] geodesics = u12geo.getAll();
			this.geodesics3 = new double[geodesics.length][][];
			for(int i = 0; i < geodesics.length; i++){
				geodesics3[i] = new double[geodesics[i].length][3];
				for(int j = 0; j < geodesics[i].length; j++){
					double u1 = geodesics[i][j][0];
					double u2 = geodesics[i][j][1];
					// The u12 and nc geodesics come as (u1, u2) parameter pairs and are mapped
					// with the model's exec.
					geodesics3[i][j] = u12.exec(u1, u2);
				}
			}
		}
		if(this._model == Model.nc){
			ncgeo = new CNCGeodesics();
			boolean selection = true;
			ncgeo.mkline(selection);
			double[][][] geodesics = ncgeo.getAll();
			this.geodesics3 = new double[geodesics.length][][];
			for(int i = 0; i < geodesics.length; i++){
				geodesics3[i] = new double[geodesics[i].length][3];
				for(int j = 0; j < geodesics[i].length; j++){
					double u1 = geodesics[i][j][0];
					double u2 = geodesics[i][j][1];
					geodesics3[i][j] = nc.exec(u1, u2);
				}
			}
			return;
		}
	}
	
	/**
	 * 測地線の三次元系の射影
	 */
	private double[][][] mkGeodesics2(){
		// Each geodesic keeps its own length, so rows may differ in size, as with the filtered h2
		// lines.
		double[][][] rtn = new double[geodesics3.length][2][];
		double[] ax = new double[3];
		for(int i = 0; i < this.geodesics3.length; i++){
			rtn[i][0] = new double[geodesics3[i].length];
			rtn[i][1] = new double[geodesics3[i].length];
			for(int j = 0; j < this.geodesics3[i].length; j++){
				double x = geodesics3[i][j][0];
				double y = geodesics3[i][j][1];
				double z = geodesics3[i][j][2];
				ax[0] = x;
				ax[1] = y;
				ax[2] = z;
				RealVector av = new ArrayRealVector(ax);
				double X = to_2.getX(av);
				double Y = to_2.getY(av);
				rtn[i][0][j] = X;
				rtn[i][1][j] = Y;
			}
		}
		return rtn;
	}
	/**
	 * base[][][]の点の数
	 * @return
	 */
	private int getBase3Length(){
		// Counts points across all curves so that mkBase2 can size one flat pair of arrays.
		int n = 0;
		for(int i = 0; i < base3.length; i++){
		for(int j = 0; j < base3[i].length; j++)
			n++;
		}
		return n;
	}
	/**
	 * geodesics3[][][]の点の数
	 * @return
	 */
	private int getGeodesics3Length(){
		int n = 0;
		for(int i = 0; i< this.geodesics3.length; i++){
		for(int j = 0; j < this.geodesics3[i].length; j++){
			n += this.geodesics3[i][j].length;
		}
		}
		return n;
	}
	/**
	 * 3次元系の基のモデルを２次元に射影
	 * @return
	 */
	private double[][] mkBase2(){
		double[][] rtn = new double[2][];
		// Both arrays get the same size, the total point count over all curves.
		rtn[0] = new double[getBase3Length()];
		rtn[1] = new double[getBase3Length()];
		int idx = 0;
		double[] ax = new double[3];
		for(int i = 0; i < this.base3.length; i++){
			for(int j = 0; j < this.base3[i].length; j++){
				double x = base3[i][j][0];
				double y = base3[i][j][1];
				double z = base3[i][j][2];
				ax[0] = x;
				ax[1] = y;
				ax[2] = z;
				RealVector av = new ArrayRealVector(ax);
				rtn[0][idx] = to_2.getX(av);
				rtn[1][idx] = to_2.getY(av);
				idx++;
			}
		}
		return rtn;
	}

	private void setGeodesics2(){
		// The 3D geodesics are built once; later calls, such as those from changeData, only
		// reproject them.
		if(geodesics3 == null) 
			mkGeodesics3();
		this.geodesics2 = mkGeodesics2();
	}
	private void setU1Horizon2(){
		this.u1horizon2 = mkU1Horizon2();
	}
	private void setBase(){
		// Lazy build, so after a rotation only the projection is redone, with the new to_2.
		if(this.base3 == null)
			this.mkBase3();
		base = mkBase2();
	}
	private void setOption(){
		if(this.option3 == null)
			mkOption3();
		this.option2 = mkOption2();
	}
	private void setBM2(){
		// Builds the 3D path once for the current model, then reprojects it on every call.
		if(this.bm3 == null){
			if(this._model == Model.sphere)
				mkBM3onSphere();
			if(this._model == Model.h2)
				mkBM3onH2();
			if(this._model == Model.u12)
				mkBM3onU12();
			if(this._model == Model.nc)
				mkBM3onNC();
		}
		this.bm2 = mkBM2();
	}
	/**
	 * BM on sphere
	 */
	private void mkBM3onSphere(){
		CBMonSphere bm = new CBMonSphere();
		// Starts just off the pole: sita 0.001 gives z = r·cos 0.001 ≈ r, with x and y near zero.
		double sita0 = 0.001;
		double fai0 = 0.3;
		double r = sp.getR();
		bm.exec(sita0, fai0, r);
		CTS sitas = bm.getSitaCTS();
		CTS fais = bm.getFaiCTS();
		this.bm3 = new double[sitas.size()][];
		Map<Double, Double> sitaM = sitas.getData();
		// Walks the time keys of the sita series and looks up the same keys in the fai series, so
		// both series must share their keys.
		Iterator<Double> is = sitaM.keySet().iterator();

		int idx = 0;
		while(is.hasNext()){
			this.bm3[idx] = new double[3];
			double key = is.next();
			double sita = sitas.get(key);
			double fai = fais.get(key);
			// Spherical coordinates: sita = π/2 and fai = 0 give (r, 0, 0).
			this.bm3[idx][0] = r*Math.sin(sita)*Math.cos(fai);
			this.bm3[idx][1] = r*Math.sin(sita)*Math.sin(fai);
			this.bm3[idx][2] = r*Math.cos(sita);
			idx++;
		}
	}
	/**
	 * BM on H2
	 */
	private void mkBM3onH2(){
		CBMonH2 bm = new CBMonH2();
		double u0 = delta;
		// Starts at u = 0.1 and v = e^0.01 ≈ 1.01005, just above 1.
		double v0 = Math.exp(delta*0.1);
		bm.exec(u0, v0);
		CTS us = bm.getUCTS();
		CTS vs = bm.getVCTS();
		this.bm3 = new double[us.size()][];
		Map<Double, Double> uM = us.getData();
		Iterator<Double> is = uM.keySet().iterator();
		int idx = 0;
		while(is.hasNext()){
			double key = is.next();
			double u = us.get(key);
			double v = vs.get(key);
			// The Brownian object maps each (u, v) sample to 3D itself through f.
			this.bm3[idx] = bm.f(u, v);
			idx++;
		}
	}

	/**
	 * BM on U12 
	 */
	private void mkBM3onU12(){
		CBMonU12 bm = new CBMonU12();
		// With delta 0.1 the start is u1 = 2.0 and u2 ≈ 1.01005.
		double u10 = delta*20;
		double u20 = Math.exp(delta*0.1);
		bm.exec(u10, u20);
		CTS u1s = bm.getU1CTS();
		CTS u2s = bm.getU2CTS();
		this.bm3 = new double[u1s.size()][];
		Map<Double, Double> u1M = u1s.getData();
		Iterator<Double> is = u1M.keySet().iterator();
		int idx = 0;
		while(is.hasNext()){
			double key = is.next();
			double u = u1s.get(key);
			double v = u2s.get(key);
			this.bm3[idx] = bm.f(u,v);
			idx++;
		}
	}

	/**
	 * BM on NC
	 */
	private void mkBM3onNC(){
		CBMonNC bm = new CBMonNC();
		// With delta 0.1 the start is u1 = 0.1 and u2 ≈ 1.01005.
		double u10 = delta;
		double u20 = Math.exp(delta*0.1);
		bm.exec(u10, u20);
		CTS u1s = bm.getU1CTS();
		CTS u2s = bm.getU2CTS();
		this.bm3 = new double[u1s.size()][];
		Map<Double, Double> u1M = u1s.getData();
		// As with the other models, the u2 series is read with the keys of the u1 series.
		Iterator<Double> is = u1M.keySet().iterator();
		int idx = 0;
		while(is.hasNext()){
			double key = is.next();
			double u = u1s.get(key);
			double v = u2s.get(key);
			this.bm3[idx] = bm.f(u,v);
			idx++;
		}
		
	}
		
	/**
	 * ブラウニアン運動の３次元座標を２次元座標に射影
	 */
	private double[][] mkBM2(){
		double[][] rtn = new double[2][];
		// One projected point per path step, kept in time order.
		rtn[0] = new double[bm3.length];
		rtn[1] = new double[bm3.length];
		double[] ax = new double[3];
		for(int i = 0; i < bm3.length; i++){
			double x = bm3[i][0];
			double y = bm3[i][1];
			double z = bm3[i][2];
			ax[0] = x;
			ax[1] = y;
			ax[2] = z;
			RealVector av = new ArrayRealVector(ax);
			rtn[0][i] = to_2.getX(av);
			rtn[1][i] = to_2.getY(av);
		}
		return rtn;
	}
	
	/**
	 * 三次元座標系u1_horizonを二次元射影
	 * @return
	 */
	private double[][] mkU1Horizon2(){
		double[][] rtn = new double[2][];
		// Requires u1horizon3, which mkBase3 fills only for u12; changeData and main call this
		// only for that model.
		rtn[0] = new double[this.u1horizon3.length];
		rtn[1] = new double[this.u1horizon3.length];
		double[] ax = new double[3];
		for(int i = 0; i < this.u1horizon3.length; i++){
			double x = this.u1horizon3[i][0];
			double y = this.u1horizon3[i][1];
			double z = this.u1horizon3[i][2];
			ax[0] = x;
			ax[1] = y;
			ax[2] = z;
			RealVector av = new ArrayRealVector(ax);
			rtn[0][i] = to_2.getX(av);
			rtn[1][i] = to_2.getY(av);
		}
		return rtn;
	}
	/**
	 * 座標軸
	 * @param axis : axis
	 * @return
	 */
	private double[][] getAxis(Axis axis){
		// Samples the axis at integer steps from the origin: with l = 10 the points are 0, 1, ...,
		// 9 along the chosen coordinate.
		double [] start = {0,0,0};
		RealVector xyz = new ArrayRealVector(start);
		double [][]ws = new double[2][];
		ws[0] = new double[(int)_l];
		ws[1] = new double[(int)_l];
		int idx = 0;
		int array_idx = 0;
		switch(axis){
		case x:
			array_idx = 0;
			break;
		case y:
			array_idx = 1;
			break;
		case z:
			array_idx = 2;
			break;
		default:
			// Only x, y and z map to a coordinate index here.
			assert(false);
			break;
		}
		for(;idx<_l;idx++){
			ws[0][idx] = to_2.getX(xyz);
			ws[1][idx] = to_2.getY(xyz);
			// addToEntry changes the vector in place, so the next projection sees the next sample.
			xyz.addToEntry(array_idx, 1.0);
		}
		return ws;
	}
	
	/**
	 * set xs[], ys[], zs[]
	 */
	private void setXyz(){
		this.xs = this.getAxis(Axis.x);
		this.ys = this.getAxis(Axis.y);
		this.zs = this.getAxis(Axis.z);
	}
	
	/**
	 * 座標軸X,Y,Z
	 * @return{ {x1,x2,...,xn},{y1,y2,y3,...,yn}}
	 */
	private double[][] getXYZAxis(){
		// Samples the diagonal from the origin in steps of 0.5 on each coordinate, l points in
		// all.
		double [] start = {0,0,0};
		RealVector xyz = new ArrayRealVector(start);
		double [][]ws = new double[2][];
		ws[0] = new double[(int)_l];
		ws[1] = new double[(int)_l];
		for(int idx=0;idx<_l;idx++){
			ws[0][idx] = to_2.getX(xyz);
			ws[1][idx] = to_2.getY(xyz);
			xyz.mapAddToSelf(0.5);
		}
		return ws;
	}
	
	/**
	 * 回転行列を求める
	 * @param differVector
	 * @param touchedAxis タッチされた座標軸
	 */
	private void mkRotateMatrix2(double[] differVector, Axis touchedAxis){
		// Derives the rotation from the 3D image of the mouse shift at the tip of the touched axis
		// or, for xyz, at a point on the diagonal.
		RealVector C = null;
		double x = differVector[0];
		double y = differVector[1];
		RealVector r = null;
		double [] cc = {0,0,0};
		switch(touchedAxis){
		case x :
			cc[0] = (int)_l-1;
			C = new ArrayRealVector(cc);
			break;
		case y:
			cc[1] = (int)_l-1;
			C = new ArrayRealVector(cc);
			break;
		case z:
			cc[2] = (int)_l-1;
			C = new ArrayRealVector(cc);
			break;
		case xyz:
			// The cast binds before the multiply: with l = 10 each coordinate is (int)9.0 · 0.5 =
			// 4.5.
			cc[0] = (int)(_l-1.0)*0.5;
			cc[1] = (int)(_l-1.0)*0.5;
			cc[2] = (int)(_l-1.0)*0.5;
			C = new ArrayRealVector(cc);
			break;
		default:
			break;
		}
		r = getDiffer3(x, y, C);
		RealVector Cplusr = C.add(r);
		// The angle is the one between C and C + r, and the sign of the vertical shift gives its
		// direction.
		double cosSita = C.dotProduct(Cplusr)/(C.getNorm()*Cplusr.getNorm());
		double sinSita = Math.sqrt(1-cosSita*cosSita);
		if(y < 0) sinSita = -1*sinSita;
		RealVector P = C3to2.outerProduct(C,r);
		C.mapDivideToSelf(C.getNorm());
		r.mapDivideToSelf(r.getNorm());
		P.mapDivideToSelf(P.getNorm());
		double[][] rot = new double[3][];
		rot[0] = new double[3];
		rot[1] = new double[3];
		rot[2] = new double[3];
		rot[0][0] = cosSita;
		rot[0][1] = sinSita;
		rot[0][2] = 0.0;
		rot[1][0] = -sinSita;
		rot[1][1] = cosSita;
		rot[1][2] = 0.0;
		rot[2][0] = 0.0;
		rot[2][1] = 0.0;
		rot[2][2] = 1.0;
		RealMatrix Rot = MatrixUtils.createRealMatrix(rot);
		
		double[][] T = new double[3][];
		T[0] = r.toArray();
		T[1] = P.toArray();
		T[2] = C.toArray();
		RealMatrix tm = MatrixUtils.createRealMatrix(T);
		RealMatrix m = tm.transpose();
		RealMatrix tmp = m.multiply(Rot);
		// TR = Tᵀ·Rot·T with rows r, P and C, so the planar rotation acts in the frame those
		// vectors span.
		TR = tmp.multiply(tm);
	}
	//マウスの移動に対する回転行列
	public void mkRotateMatrix(double[] differVector, Axis touchedAxis){
		RealVector C = null;
		RealVector A = null;
		RealVector B = null;
		double x = differVector[0];
		double y = differVector[1];
		RealVector r = null;
		double [] cc = {0,0,0};
		double [] aa = {0,0,0};
		double [] bb = {0,0,0};
		//タッチされたSeries毎に値を変える
		switch(touchedAxis){
		// A and B are the next two axes in cyclic order, so (A, B, C) is a right-handed frame;
		// touching x gives A = y and B = z.
		case x :
			cc[0] = (int)_l-1;
			aa[1] = (int)_l-1;
			bb[2] = (int)_l-1;
			C = new ArrayRealVector(cc);
			A = new ArrayRealVector(aa);
			B = new ArrayRealVector(bb);
			break;
		case y:
			cc[1] = (int)_l-1;
			aa[2] = (int)_l-1;
			bb[0] = (int)_l-1;
			C = new ArrayRealVector(cc);
			A = new ArrayRealVector(aa);
			B = new ArrayRealVector(bb);
			break;
		case z:
			cc[2] = (int)_l-1;
			aa[0] = (int)_l-1;
			bb[1] = (int)_l-1;
			C = new ArrayRealVector(cc);
			A = new ArrayRealVector(aa);
			B = new ArrayRealVector(bb);
			break;
		default:
			// Only x, y and z set up a frame here.
			assert(false);
			break;
		}
		// Example: a vertical shift of 100 gives 100 · 0.02 / 2π ≈ 0.318 rad; a negative shift
		// turns the other way.
		double sita = y*sitaScale/(2*Math.PI);
		double cosSita = Math.cos(sita);
		double sinSita = Math.sin(sita);
		// Normalising turns the axis tips of length l−1 into unit vectors, so T is orthonormal and
		// Tᵀ is its inverse.
		C.mapDivideToSelf(C.getNorm());
		A.mapDivideToSelf(A.getNorm());
		B.mapDivideToSelf(B.getNorm());
		double[][] rot = new double[3][];
		rot[0] = new double[3];
		rot[1] = new double[3];
		rot[2] = new double[3];
		rot[0][0] = cosSita;
		rot[0][1] = sinSita;
		rot[0][2] = 0.0;
		rot[1][0] = -sinSita;
		rot[1][1] = cosSita;
		rot[1][2] = 0.0;
		rot[2][0] = 0.0;
		rot[2][1] = 0.0;
		rot[2][2] = 1.0;
		RealMatrix Rot = MatrixUtils.createRealMatrix(rot);
		double[][] T = new double[3][];
		T[0] = A.toArray();
		T[1] = B.toArray();
		T[2] = C.toArray();
		RealMatrix tm = MatrixUtils.createRealMatrix(T);
		RealMatrix m = tm.transpose();
		RealMatrix tmp = m.multiply(Rot);
		TR = tmp.multiply(tm);
	}
	/**
	 * x, yの偏移をベクトル(z=0)に変換し、点Cの垂直面に射影
	 * @param x xの偏移
	 * @param y yの偏移
	 * @param C　面上の任意点
	 * @return
	 */
	private RealVector getDiffer3(double x, double y, RealVector C) {
		double[] xx = new double[2];
		// Example: a shift of (100, −50) becomes (3, −1.5).
		xx[0] = x*vectorScale;
		xx[1] = y*vectorScale;
		RealVector a = new ArrayRealVector(xx);
		
		//xy平面上にあるベクトルからxy平面上に点Cの平面に射影
		double[] array2C = new double[2];
		array2C[0] = to_2.getX(C);
		array2C[1] = to_2.getY(C);
		RealVector C_ = new ArrayRealVector(array2C);
		C_ = C_.mapDivideToSelf(C_.getNorm());
		// Removes the part of a that lies along the unit projected direction of C: with that
		// direction (1, 0), a = (3, 4) gives r = (0, 4).
		RealVector r = a.subtract(C_.mapMultiply(a.dotProduct(C_))); //xy平面上のベクター
		//３次元に変換
		double[] r3 = new double[3];
		r3[0] = r.getEntry(0);
		r3[1] = r.getEntry(1);
		r3[2] = 0.0;
		RealVector r3v = new ArrayRealVector(r3);
		// The in-plane vector goes back into 3D at C through the projector's getDiffer3.
		return to_2.getDiffer3(C, r3v);
	}
	
	//3D形状を回転させる
	public void changeData(){
		//回転した3D
		_e = TR.operate(_e);
		_p = TR.operate(_p);
		to_2 = new C3to2(_p,_e);
		// Every projection is redone with the new to_2; the 3D arrays are reused, not rebuilt.
		setXyz();
		setBase();
		setBM2();
		if(_model == Model.u12)
			setU1Horizon2();
		setGeodesics2();
		if(this.isOptionDraw)
			setOption();
	}
	
	/**
	 * XYDataSetにデータを登録
	 * @param mes
	 * @param x_s
	 * @param y_s
	 */
	private void setXYSeries(String mes, double[] x_s, double[] y_s){
		// With autoSort false and duplicate x values allowed, the points keep their given order,
		// so a curve that folds back over the same x stays intact.
		XYSeries data = new XYSeries(mes,false,true);
		for(int i = 0; i < x_s.length; i++)
			data.add(x_s[i], y_s[i]);
		this.chartline.getDataSet().addSeries(data);
	}
	/**
	 * 描画
	 */
	public void draw(){
		String baseTitle = "Sphere";
		if(this._model == Model.h2) baseTitle = "H2";
		if(this._model == Model.u12) baseTitle = "U12";
		if(this._model == Model.nc) baseTitle = "Negative Curvature Surface";
		if(drawclass == DrawClass.base || drawclass == DrawClass.geo_base || drawclass == DrawClass.bm_base || drawclass == DrawClass.all)
			this.setXYSeries(baseTitle,base[0], base[1]);
		if(drawclass == DrawClass.bm || drawclass == DrawClass.bm_base  || drawclass == DrawClass.all)
			this.setXYSeries("BM", bm2[0], bm2[1]);
		setXYSeries("x-軸", xs[0],xs[1]);
		setXYSeries("y-軸", ys[0],ys[1]);
		setXYSeries("z-軸", zs[0],zs[1]);
		
		if(drawclass == DrawClass.geo ||
				drawclass == DrawClass.geo_base || drawclass == DrawClass.all){
			// The condition covers all four models, so one series per geodesic is added whenever
			// the draw class asks for geodesics.
			if(this._model == Model.sphere || this._model == Model.h2 || this._model == Model.u12 || this._model == Model.nc){
				for(int i = 0; i < geodesics2.length; i ++)
						setXYSeries("測地線"+i, geodesics2[i][0], geodesics2[i][1]);
			}
		}
		// The horizon is shown only with base or all, not with geo_base or bm_base.
		if((drawclass == DrawClass.base || drawclass == DrawClass.all)
				&& this._model == Model.u12)
			setXYSeries("u1_horizon", this.u1horizon2[0], this.u1horizon2[1]);
		if(this.isOptionDraw)
			setXYSeries("opt", option2[0], option2[1]);

		String title = null;
		if(this._model == Model.sphere) title = "SPhere Model";
		if(this._model == Model.h2) title = "Hyperbolic Model";
		if(this._model == Model.u12) title = "U12 Model";
		if(this._model == Model.nc) title = " Negative Curvature Surface Model";
		int memori_interval = 0;
		// This local null shadows the static path; snapShot is where that path is used.
		String pngfname = null;
		boolean isVisible = true;
		boolean isLegend = true;
		this.chartline.workChart(title,memori_interval, pngfname,isVisible,isLegend);
	}
	/**
	 * 再描画
	 */
	public void reDraw(){
		// Same series as draw, in the same order, so the legend stays the same; only the final
		// chart call differs.
		String baseTitle = "Sphere";
		if(this._model == Model.h2) baseTitle = "H2";
		if(this._model == Model.u12) baseTitle = "U12";
		if(this._model == Model.nc) baseTitle = "Negative Curvature Surface";
		if(drawclass == DrawClass.base || drawclass == DrawClass.geo_base || drawclass == DrawClass.bm_base || drawclass == DrawClass.all)
			this.setXYSeries(baseTitle,base[0], base[1]);
		if(drawclass == DrawClass.bm || drawclass == DrawClass.bm_base || drawclass == DrawClass.all )
			this.setXYSeries("BM", bm2[0], bm2[1]);
		setXYSeries("x-軸", xs[0],xs[1]);
		setXYSeries("y-軸", ys[0],ys[1]);
		setXYSeries("z-軸", zs[0],zs[1]);
		
		if(drawclass == DrawClass.geo ||
				drawclass == DrawClass.geo_base || drawclass == DrawClass.all){
			if(this._model == Model.sphere || this._model == Model.h2 || this._model == Model.u12 || this._model == Model.nc){
				for(int i = 0; i < geodesics2.length; i ++)
						setXYSeries("測地線"+i, geodesics2[i][0], geodesics2[i][1]);
			}
		}
		if((drawclass == DrawClass.base || drawclass == DrawClass.all)
				&& this._model == Model.u12)
			setXYSeries("u1_horizon", this.u1horizon2[0], this.u1horizon2[1]);
		if(this.isOptionDraw)
			setXYSeries("opt", option2[0], option2[1]);
		// Refreshes the existing chart instead of building a new one through workChart.
		this.chartline.reDraw();
	}

	public void snapShot(){
		this.chartline.snapShot(pngfname);
	}
	/**
	 * @param arg [model [drawclass]] : h2, nc, sphere, u12 / xyz, base, geo, geo_base, bm, bm_base, all
	 */
	static public void main(String arg[]){
		double[] p = {1.0,1.0,1.0};
		RealVector pv = new ArrayRealVector(p);
		double [] e = {1.0,0.0,0.0};
		RealVector ev = new ArrayRealVector(e);
		double l = 10.0;
		C3DView one = new C3DView(pv,ev,l);
		// Model.valueOf needs an exact constant name such as sphere; any other argument throws
		// IllegalArgumentException.
		if(arg.length > 0) one._model = Model.valueOf(arg[0]);
		if(arg.length > 1) one.drawclass = DrawClass.valueOf(arg[1]);
		// The order matters: setBase creates the model objects that setBM2 and setGeodesics2 use.
		one.setXyz();
		one.setBase();
		one.setBM2();
		one.setGeodesics2();
		if(one._model == Model.u12)
			one.setU1Horizon2();
		if(one.isOptionDraw)
			one.setOption();
		one.draw();
	}
	
}
