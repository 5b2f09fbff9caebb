/*
 * Maps a point (u,v) with v≥1 to 3-D coordinates and samples curves of constant u as arrays of
 * such points. exec's z equals that of CBMonH2.f, written here as log(v+√(v²-1)) - √(v²-1)/v.
 */
package to.model;

import org.apache.log4j.Logger;

public class CH2Model {
	static final Logger logger = Logger.getLogger(CH2Model.class);

	//const
	
	private double M = 1000.;
	
	
	
	//method
	public double[] exec(double u, double v){
		//v>=1を仮定する。
		assert v >= 1.;
		
		double[] rtn = new double[3];
		double x = Math.cos(u)/v;
		double y = Math.sin(u)/v;
		double a = Math.sqrt(v*v-1.);
		// At v=1, a=0 and z=0, giving (cos u, sin u, 0).
		double z = Math.log(a+v) - a/v;
		rtn[0] = x;
		rtn[1] = y;
		rtn[2] = z;
		
		return rtn;
	}
	
	public double[][][] mk3d(double delta){
		int N = (int)(2.*Math.PI/delta);
		double[][][] rtn = new double[N][(int)M][];
		double u = 0.;
		double u1 = 0.;
		double ddelta = delta*0.1; 
		boolean isEven = true;
		

		// u grows before use, so curve i sits at u=(i+1)·delta; with delta=0.5 there are 12
		// curves.
		for(int i = 0;i < N;i++){
			u += delta;
			
			
			//偶数回の時
			if(isEven){
				u1 = 0.;
				for(int j = 0; j< (int)M;j++){
					u1 += ddelta;
					rtn[i][j] = exec(u, Math.exp(u1));
				}
			}
			
			//奇数回の時
			if(!isEven){				
				u1 = (int)M * ddelta;
				for(int j = 0; j < (int)M;j++){
					u1 -= ddelta;
					rtn[i][j] = exec(u, Math.exp(u1));
				}
			}
			
			if(isEven)
				isEven = false;
			else
				isEven = true;
		}
		
		return rtn;
	}
	
}
