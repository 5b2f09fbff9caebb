/*
 * Simulates a random walk in (u1,u2). The u2 increment is e^{u1} times a normal draw, and the u1
 * step has a noise scale and drift that depend on the sign of u1. Both coordinates are stored as
 * time series, f delegates to CU12Model.exec, and the constructors reset the grid and generator
 * held statically in CGlobal.
 */
package to.model;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.test.CGlobal;

public class CBMonU12 {
	//const
	private int N=0;//number of Steps
	private double T = 1.; //final time.
	
	//variable
	private double u1N = -1.;
	private double u2N = -1.;
	private int _n = 0;
	
	//data
	private CTS u1_data;
	private CTS u2_data;
	
	//model
	private CU12Model one;
	
	//method
	public CBMonU12(double T,int N){
		this.N = N;
		this.T = T;
		this._n = 0;
		CGlobal.init(T, N);
		CGlobal.initNormalRGwithDeltaT();
		//data
		u1_data = new CTS();
		u2_data = new CTS();
		//model
		one = new CU12Model();
	}
	public CBMonU12(){
		double T = 10.;
		int N = (int)(Math.pow(2., 12)*T);
		CGlobal.setSeed(0);
		this.N = N;
		this.T = T;
		this._n = 0;
		CGlobal.init(T, N);
		CGlobal.initNormalRGwithDeltaT();
		//data
		u1_data = new CTS();
		u2_data = new CTS();
		//model
		one = new CU12Model();
		
	}
	public void exec(double u0, double v0){
		u1N = u0;
		u2N = v0;
		while(_n < N){
			setNextValue();
		}
	}
	private void setNextValue(){
		double exp2X1_n = Math.exp(2.*u1N);
		double exp_2X1_n = Math.exp(-2.*u1N);
		double siguma1_1 = 1.;
		// For u1<0, e^{-2u1}>1>e^{2u1}, so the root argument exceeds 1 and sigma lies in (0,1);
		// for u1=-0.5 the argument is about 3.350, giving sigma≈0.546.
		if(u1N < 0.)
			siguma1_1 = 1./Math.sqrt(1.+exp_2X1_n - exp2X1_n);
		double b1 = -0.5;
		if(u1N < 0.){
			double tmp = 1. + exp_2X1_n - exp2X1_n;
			// Uses the same tmp as sigma; at u1=-0.5, b1≈0.5·(0.736-1)/11.22≈-0.0118.
			b1 = 0.5*(2.*exp2X1_n-1.)/(tmp*tmp);
		}
		
		// u2 is advanced first so that it uses the pre-step u1.
		u2N += Math.exp(u1N)*CGlobal.normalRGNextWithDeltaT();
		u1N += siguma1_1*CGlobal.normalRGNextWithDeltaT() + b1*CGlobal.dt;
				
		u1_data.put(CGlobal.dt*_n, u1N);
		u2_data.put(CGlobal.dt*_n, u2N);
		_n++;
	}
	public CTS getU1CTS(){
		return u1_data;
	}
	public CTS getU2CTS(){
		return u2_data;
	}
	
	public double[] f(double u1, double u2){
		double[] rtn = one.exec(u1, u2);
		return rtn;
		
	}
	public static void main(String[] args) {
		double T = 100.;
		int N = (int)(Math.pow(2., 10)*T);
		double delta = 0.2;
		CGlobal.setSeed(0);
		
		CBMonU12 bm = new CBMonU12(T,N);
		double u0 = delta;
		double v0 = Math.exp(delta*0.1);
		bm.exec(u0, v0);
		CUtility.draw(bm.getU1CTS(), bm.getU2CTS(),"BM on U12","U1","U2");
	
	}
}
