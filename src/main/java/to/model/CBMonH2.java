/*
 * Simulates a random walk in (u,v) that keeps v above 1 and records both coordinates as CTS time
 * series; f maps a point to 3-D coordinates. Each constructor resets the time grid and normal
 * generator held statically in CGlobal before any step is drawn.
 */
package to.model;

import sde.to.model.CTS;
import sde.to.util.CUtility;

import to.test.CGlobal;

public class CBMonH2 {

	//const
	private int N = 100;//number of Steps
	private double T = 1.; //final time.
	
	//variable
	private double uN = -1.;
	private double vN = -1.;
	private int _n = 0;
	
	//data
	private CTS u_data;
	private CTS v_data;
	
	//method
	public CBMonH2(double T,int N){
		this.N = N;
		this.T = T;
		this._n = 0;
		CGlobal.init(T, N);
		CGlobal.initNormalRGwithDeltaT();
		//data
		u_data = new CTS();
		v_data = new CTS();
	}
	/**
	 * Defaults are T=10 and N=2^10·10=10240 steps, with seed 0.
	 */
	public CBMonH2(){
		double T = 10.;
		int N = (int)(Math.pow(2., 10)*T);
		CGlobal.setSeed(0);
		this.N = N;
		this.T = T;
		this._n = 0;
		CGlobal.init(T, N);
		CGlobal.initNormalRGwithDeltaT();
		//data
		u_data = new CTS();
		v_data = new CTS();
		
	}
	/**
	 * _n is not reset, so once N steps are stored a further call only sets the start point.
	 */
	public void exec(double u0, double v0){
		uN = u0;
		vN = v0;
		while(_n < N){
			setNextValue();
		}
	}
	/**
	 * A step whose candidate v is not above 1 is dropped without advancing _n, so exec retries
	 * with fresh draws; the dropped draw is still consumed from the generator.
	 */
	private void setNextValue(){
		//>1
		double tmp = vN + CGlobal.normalRGNextWithDeltaT()*vN;
		if(tmp <= 1.0)
			return;
		
		uN += CGlobal.normalRGNextWithDeltaT()*vN;
		vN = tmp;
				
		u_data.put(CGlobal.dt*_n, uN);
		v_data.put(CGlobal.dt*_n, vN);
		_n++;
	}
	public CTS getUCTS(){
		return u_data;
	}
	public CTS getVCTS(){
		return v_data;
	}
	public double[] f(double u, double v){
		//>1
		assert 1. < v;
		
		double x = Math.cos(u)/v;
		double y = Math.sin(u)/v;
		// Needs v>1 for the square roots; -log(v-√(v²-1)) equals log(v+√(v²-1)).
		double z = -Math.log(v-Math.sqrt(v*v-1.)) - Math.sqrt(1.-(1./(v*v)));
		
		double[] rtn = new double[3];
		rtn[0] = x;
		rtn[1] = y;
		rtn[2] = z;		
		return rtn;
		
	}
	public static void main(String[] args) {
		double T = 1.;
		int N = (int)(Math.pow(2., 10)*T);
		double delta = 0.2;
		CGlobal.setSeed(0);
		
		CBMonH2 bm = new CBMonH2(T,N);
		double u0 = delta;
		double v0 = Math.exp(delta*0.1);
		bm.exec(u0, v0);
		CUtility.draw(bm.getUCTS(), bm.getVCTS(),"BM on H2","U","V");
	
	}

}
