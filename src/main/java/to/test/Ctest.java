/*
 * Builds the vectors 0..2, 3..5 and 6..8, stacks them as the rows of a 3x3 Commons Math matrix and
 * prints every entry, so row i holds the i-th vector.
 */
package to.test;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

public class Ctest {
	public static int N=100000;
	public static double T=2.0;
	public static double dt = T/N;
	public static double eps = 0.001D;

	private void ck(){
		RealVector C=null;
		RealVector A=null;
		RealVector B= null;
		{
			double[] aa = {0.0D,1.0D,2.0D};
			double[] bb = {3.0D,4.0D,5.0D};
			double[] cc = {6.0D,7.0D,8.0D};
			C =  new ArrayRealVector(cc);
			A = new ArrayRealVector(aa);
			B=new ArrayRealVector(bb);
		}

			// This local T hides the static T; entry [1][2] prints 5.0 because row 1 is B.
			double[][]T=new double[3][];
			T[0]=A.toArray();
			T[1]=B.toArray();
			T[2]=C.toArray();

			RealMatrix tm = MatrixUtils.createRealMatrix(T);
			for(int i=0;i<3;i++){
				for(int j=0;j<3;j++){
					System.out.println("T["+i+"],["+j+"]="+tm.getEntry(i, j));
				}
			}
			
		return;
	}
	public static void main(String[] arg){
		Ctest one = new Ctest();
		one.ck();
	}
}
