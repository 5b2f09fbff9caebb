/*
 * Simulates a random path in the angles (sita, fai) on a sphere of radius R and records both as
 * time series. Each step adds normal noise over R to sita plus a drift cos(sita)·dt/(2R²sin sita),
 * and adds noise/(R sin sita) to fai. The two-argument constructor also calls
 * CGlobal.setReturnStaticZero; the default constructor does not.
 */
package to.model;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.test.CGlobal;

public class CBMonSphere {

	//const
	private int N = 100;//number of Steps
	private double T; //final time.
	
	//variable
	private double sitaN = -1.;
	private double faiN = -1.;
	private double R = 1.;
	private int _n = 0;
	
	//data
	private CTS sita_data;
	private CTS fai_data;
	
	//method
	public CBMonSphere(double T,int N){
		this.N = N;
		this.T = T;
		this._n = 0;
		CGlobal.init(T, N);
		CGlobal.initNormalRGwithDeltaT();
		CGlobal.setReturnStaticZero();
		//data
		sita_data = new CTS();
		fai_data = new CTS();
	}
	public CBMonSphere(){
		double T = 10.;
		int N = (int)(Math.pow(2., 10)*T);
		CGlobal.setSeed(0);
		this.N = N;
		this.T = T;
		this._n = 0;
		CGlobal.init(T, N);
		CGlobal.initNormalRGwithDeltaT();
		//data
		sita_data = new CTS();
		fai_data = new CTS();
		
	}
	public void exec(double sita0, double fai0, double r){
		sitaN = sita0;
		faiN = fai0;
		R = r;
		while(_n < N){
			setNextValue();
		}
	}
	private void setNextValue(){
		double a = 0.;		
		double b = 0.;
		// At sita exactly 0 the sin terms would divide by zero, so the drift and the fai step stay
		// 0. No draw is taken for fai in that case, which shifts all later draws.
		if(sitaN != 0.0){
			a = CGlobal.dt/(2.*R*R*Math.sin(sitaN));
		}
		if(sitaN != 0.0){
			 b = CGlobal.normalRGNextWithDeltaT()/Math.sin(sitaN);
		}
		// Uses the pre-step sita for cos; with R=1 and sita=π/2 the drift is 0.
		sitaN = sitaN + CGlobal.normalRGNextWithDeltaT()/R+Math.cos(sitaN)*a;
		
		faiN += b/R;
		sita_data.put(CGlobal.dt*_n, sitaN);
		fai_data.put(CGlobal.dt*_n, faiN);
		_n++;
	}
	public CTS getSitaCTS(){
		return sita_data;
	}
	public CTS getFaiCTS(){
		return fai_data;
	}
	public static void main(String[] args) {
		double T = 10.;
		int N = (int)(Math.pow(2., 10)*T);
		CGlobal.setSeed(0);
		
		CBMonSphere bm = new CBMonSphere(T,N);
		double sita0 = 0.01;
		double fai0 = 0.;
		double r = 1.;
		bm.exec(sita0, fai0, r);
		CUtility.draw(bm.getSitaCTS(), bm.getFaiCTS(),"BM on Sphere","sita","fai");
	}
}
