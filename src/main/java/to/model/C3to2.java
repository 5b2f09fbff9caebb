/*
 * Projects 3-D vectors onto the plane orthogonal to a direction p and gives their coordinates in
 * an orthonormal basis of that plane. The constructor normalises p and e, then builds the basis:
 * eX is e with its p-component removed, and eY is p cross eX, both scaled to unit length. getX and
 * getY project a vector and dot it with eX or eY.
 */
package to.model;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularMatrixException;

public class C3to2 {
	RealVector _p,_e,_eX,_eY;
	public C3to2(RealVector p, RealVector e){
		_p = p;
		// mapDivideToSelf changes the vector in place, so the caller's p and e are normalised as
		// well; project relies on p having unit length.
		_p.mapDivideToSelf(_p.getNorm());
		_e = e;
		_e.mapDivideToSelf(_e.getNorm());
		mkXY();
	}
	private RealVector project(RealVector x){
		RealVector tmp = _p.mapMultiply(_p.dotProduct(x));
		return x.subtract(tmp);
	}
	private void mkXY() {
		// If e is parallel to p, the projection is the zero vector and unitVector throws.
		_eX = project(_e);
		_eX = _eX.unitVector();
		_eY = outerProduct(_p,_eX);
		_eY = _eY.unitVector();
	}
	
	/**
	 * This is the cross product and reads only entries 0 to 2; for example, (1,0,0) and (0,1,0)
	 * give (0,0,1).
	 */
	public static RealVector outerProduct(RealVector a, RealVector b){
		double[] v = new double[3];
		v[0] = a.getEntry(1)*b.getEntry(2)-a.getEntry(2)*b.getEntry(1);
		v[1] = -(a.getEntry(0)*b.getEntry(2)-a.getEntry(2)*b.getEntry(0));
		v[2] = a.getEntry(0)*b.getEntry(1)-a.getEntry(1)*b.getEntry(0);
		
		return new ArrayRealVector(v);		
	}
	public double getX(RealVector x){
		return _eX.dotProduct(project(x));
	}
	public double getY(RealVector x){
		return _eY.dotProduct(project(x));	
	}
	
	/**
	 * Solves for the vector whose dot products with _eX, _eY and c are the entries of a, and
	 * returns a unchanged if those three vectors are linearly dependent.
	 */
	public RealVector getDiffer3(RealVector c, RealVector a){
		double[][] data = new double[3][];
		data[0] = _eX.toArray();
		data[1] = _eY.toArray();
		data[2] = c.toArray();
		RealMatrix m = MatrixUtils.createRealMatrix(data);
		RealMatrix minv = null;
		try {
			minv = MatrixUtils.inverse(m);
		} catch (SingularMatrixException ex) {
			return a;
		}
		RealVector rtn = minv.operate(a);
		return rtn;
	}
	
	public static void main(String[] arg){
		
		double[] p = {1.,1.,1.};
		double[] e = {1.,0.,0.};
		RealVector pv = new ArrayRealVector(p);
		RealVector ev = new ArrayRealVector(e);
		// With p=(1,1,1) and e=(1,0,0), eX comes out as (2,-1,-1)/√6.
		C3to2 one = new C3to2(pv, ev);
		
		
		double[] v = {0.,0.,100.};
		double[] vx = {100.,0.,0.};
		RealVector _v = new ArrayRealVector(v);
		RealVector _vx = new ArrayRealVector(vx);
		
		System.out.println("v["+one.getX(_v)+","+one.getY(_v));
		System.out.println("vx["+one.getX(_vx)+","+one.getY(_vx));
		
		
	}
}
