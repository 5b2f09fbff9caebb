/*
 * Simulates a random walk in (u1,u2) in which both increments are normal draws divided by
 * CNCModel.h at the current u1, and stores each step in a CTS time series; f hands a point to
 * CNCModel.exec. The constructors reset the time grid and generator held statically in CGlobal.
 */
package to.model;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.test.CGlobal;

public class CBMonNC {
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
	private CNCModel one;
	
	//method
	public CBMonNC(double T,int N){
		this.N = N;
		this.T = T;
		this._n = 0;
		CGlobal.init(T, N);
		CGlobal.initNormalRGwithDeltaT();
		//data
		u1_data = new CTS();
		u2_data = new CTS();
		//model
		one = new CNCModel();
	}
	public CBMonNC(){
		double T = 10.;
		// Defaults are T=10 and N=2^12·10=40960 steps, with seed 0.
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
		one = new CNCModel();
		
	}
	/**
	 * _n is not reset, so repeat calls add no steps.
	 */
	public void exec(double u0, double v0){
		u1N = u0;
		u2N = v0;
		while(_n < N){
			setNextValue();
		}
	}
	/**
	 * u2 is updated first, so both increments divide by h at the pre-step u1; swapping the two
	 * lines would make u2 use the new u1.
	 */
	private void setNextValue(){
		u2N += CGlobal.normalRGNextWithDeltaT()/one.h(u1N);
		u1N += CGlobal.normalRGNextWithDeltaT()/one.h(u1N);
				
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
		double T = 1.;
		int N = (int)(Math.pow(2., 10)*T);
		double delta = 0.2;
		CGlobal.setSeed(0);
		
		CBMonNC bm = new CBMonNC(T,N);
		double u0 = delta;
		double v0 = Math.exp(delta*0.1);
		bm.exec(u0, v0);
		CUtility.draw(bm.getU1CTS(), bm.getU2CTS(),"BM on NC","U1","U2");
	
	}

}
