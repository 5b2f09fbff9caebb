/*
 * Builds point lists for plotting in the (u,v) plane: vertical lines u=const with v rising
 * exponentially, and upper half circles centred on the u axis. Each family is packed into one
 * polyline at index 0 of lines or circles, with successive curves joined end to end. mkLines, or
 * mkHlines and mkHcircles, must run before the getters and converters read those arrays. These
 * then return CTS series, coordinate-major arrays for drawing, or one combined array.
 */
package to.model;

import org.apache.log4j.Logger;

import sde.to.model.CTS;
import sde.to.util.CUtility;

public class CH2Geodesics {
	static final Logger logger = Logger.getLogger(CH2Geodesics.class);

	//const
	
	private int M = 100;
	
	/**
	 * Both selectors are fixed at ONE and case1, so the constructor sets N=RN=1 and mkLines builds
	 * only lines, leaving circles[0] null.
	 */
	private rtnNo RtnNo = rtnNo.ONE;
	private rtnCase RtnCase = rtnCase.case1;
	
	private double[][][] lines = null;
	
	private double[][][] circles = null;
	
	//変数の条件を決める
	private double delta = 0.5;
	private double deltaLine = 0.1;
	/**
	 * Before the constructor runs, N=(int)(2π/0.5)=12 and RN=(int)3.5=3; deltaSita=π/100, so
	 * j=0..99 sweeps angles up to 99π/100.
	 */
	private int N = (int)(2.*Math.PI/delta);
	private double R = 10.;
	private double deltaR = 2.;
	private double minR = 3.;
	private int RN = (int)((R-minR)/deltaR);
	private double deltaSita = Math.PI/M;
	
	enum rtnNo {ONE,TWO,ALL};
	enum rtnCase{case1,case2,both}; //case1 線,case2 circles

	//method
	public CH2Geodesics(){
		lines = new double[1][][];
		circles = new double[1][][];
		
		switch(RtnNo){
			case ONE:
				N=1;
				RN=1;
				break;
			case TWO:
				N=2;
				RN=1;
				break;
			// Only N is recomputed here; RN keeps its field value of 3.
			default:
				N = (int)(2.*Math.PI/delta);
		}
		
	}
	public int M(){
		return M;
	}
	private void mkHlines(){
		int idx = 0;
		double u = 0.;
		// Each of the N lines takes M consecutive rows starting at idx*M, and each row is (u, v).
		lines[0] = new double[M*N][2];
		for(;idx < N ;idx++){
			for(int j = 0; j<M;j++){
				lines[0][(idx)*M+j][0] = u;
				// Even lines run upward and odd lines run downward, so the end of one line sits at
				// the same height as the start of the next. With M=100 and deltaLine=0.1, v spans
				// 1 to e^9.9≈19930.
				if(idx%2 == 0)
					lines[0][(idx)*M+j][1] = Math.exp((j*deltaLine));
				if(idx%2 == 1)
					lines[0][(idx)*M+j][1] = Math.exp(((M-1-j)*deltaLine));
			}
			u += delta;
		}
		
	}
	
	private void mkHcircles(){
		int idx = 0;
		circles[0] = new double[N*RN*M][2];
		
		for(;idx < N ;idx++){
			double a = delta * idx;
			boolean isEven = true;
			for(int idxr = 0;idxr < RN; idxr++){
				// Circle i=idx*RN+idxr occupies rows i*M to i*M+M-1, with centre (a,0) and
				// r=minR+idxr*deltaR, giving radii 3, 5 and 7 when RN=3.
				int i = (idx)*RN + idxr;
				double r = idxr * deltaR + minR;
				if(isEven){
					for(int j = 0; j<M;j++){
						// v=r·sin stays ≥0, so only the upper half is produced.
						double v = r*Math.sin(deltaSita*j);
						double u = r*Math.cos(deltaSita*j)+a;
						circles[0][i*M + j][0] = u;
						circles[0][i*M + j][1] = v;
					}
				}
				if(!isEven){
					for(int j = 0; j<M;j++){
						double v = r*Math.sin(deltaSita*j);
						double u = r*Math.cos(deltaSita*j)+a;
						circles[0][i*M + j][0] = u;
						circles[0][i*M + j][1] = v;
					}
				}
				if(isEven){
					isEven = false;
				}else{
					isEven = true;
				}
			}
		}
	}
	public void mkLines(){
		
		if(RtnCase == rtnCase.case1 || RtnCase == rtnCase.both)
			mkHlines();
		if(RtnCase == rtnCase.case2 || RtnCase == rtnCase.both)
			mkHcircles();
	}

	public CTS[] rtnCTSLines(){
		CTS[] rtn = new CTS[lines.length];
		for(int i = 0 ; i < lines.length;i++){
			rtn[i] = new CTS();
			for(int j = 0; j< lines[i].length;j++)
				rtn[i].put(lines[i][j][0], lines[i][j][1]);
		}
		return rtn;
	}
	public String[] rtnLinesMessage(){
		String[] rtn = new String[lines.length];
		for(int i = 0 ; i < lines.length;i++){
			// Labels each series with the u of its first point, as formatted by CUtility.cvDouble.
			rtn[i] = Double.toString(CUtility.cvDouble(lines[i][0][0], 1., 2));
		}
		return rtn;
	}
	public String[] rtnCirclesMessage(){
		String[] rtn = new String[circles.length];
		for(int i = 0 ; i < circles.length;i++){
			rtn[i] = Integer.toString(i);
		}
		return rtn;
	}
	
	public CTS[] rtnCTSCircles(){
		CTS[] rtn = new CTS[circles.length];
		for(int i = 0 ; i < circles.length;i++){
			rtn[i] = new CTS();
			for(int j = 0; j< circles[i].length;j++)
				rtn[i].put(circles[i][j][0], circles[i][j][1]);
		}
		return rtn;
	}
	
	/**
	 * Returns the internal array itself, so changes made by the caller alter this object's data.
	 */
	public double[][][] getLines(){
		return lines;
	}
	public double[][][] getDrawLinesData(){
		// Transposes [series][point][coord] into [coord][series][point]: rtn[0] holds the u values
		// and rtn[1] the v values, which is the shape main hands to CUtility.draw.
		double[][][] rtn = new double[2][lines.length][];
		for(int i = 0;i < 2;i++){
			for(int j = 0;j < lines.length;j++){
				rtn[i][j] = new double[lines[j].length];
				for(int k = 0;k < lines[j].length;k++){
					rtn[i][j][k] = lines[j][k][i];
				}
			}
		}
		return rtn;
	}
	
	public double[][][] getDrawCirclesData(){
		double[][][] rtn = new double[2][circles.length][];
		for(int i = 0;i < 2;i++){
			for(int j = 0;j < circles.length;j++){
				rtn[i][j] = new double[circles[j].length];
				for(int k = 0;k < circles[j].length;k++){
					rtn[i][j][k] = circles[j][k][i];
				}
			}
		}
		return rtn;
	}
	
	public double[][][] getCircles(){
		return circles;
	}
	
	/**
	 * Copies the coordinates into new arrays; with both, lines come first and circles follow at
	 * offset lines.length.
	 */
	public double[][][] getAll(){
		int n = 0;
		switch(RtnCase){
		case case1:
			n = lines.length;
			break;
		case case2:
			n = circles.length; 
			break;
		case both:
			n = lines.length+circles.length;
			break;
		default:
			assert false;
		}
		double[][][] rtn = new double[n][][];
		
		switch(RtnCase){
		case case1:
			for(int i = 0; i<lines.length;i++){
				rtn[i] = new double[lines[i].length][2];
				for(int j = 0;j<lines[i].length;j++){
					rtn[i][j][0] = lines[i][j][0];
					rtn[i][j][1] = lines[i][j][1];
				}
			}
			break;
		case case2:
			for(int i = 0; i<circles.length;i++){
				rtn[i] = new double[circles[i].length][2];
				for(int j = 0;j<circles[i].length;j++){
					rtn[i][j][0] = circles[i][j][0];
					rtn[i][j][1] = circles[i][j][1];
				}
			}
			break;
		case both:
			for(int i=0;i<lines.length;i++){
				rtn[i] = new double[lines[i].length][2];
				for(int j = 0;j<lines[i].length;j++){
					rtn[i][j][0] = lines[i][j][0];
					rtn[i][j][1] = lines[i][j][1];
				}
			}
			int lL = lines.length;
			for(int i=0;i<circles.length;i++){
				rtn[lL+i] = new double[circles[i].length][2];
				for(int j =0;j<circles[i].length;j++){
					rtn[lL+i][j][0] = circles[i][j][0];
					rtn[lL+i][j][1] = circles[i][j][1];
				}
			}
			break;
		default:
			assert false;
		}
		return rtn;
	}
	public static void main(String[] arg) {
		CH2Geodesics h2geo = new CH2Geodesics();
		h2geo.mkHlines();
		h2geo.mkHcircles();
		String[] lineMessages = h2geo.rtnLinesMessage();
		String[] circleMessages = h2geo.rtnCirclesMessage();
		double[][][] ldata = h2geo.getDrawLinesData();
		CUtility.draw(ldata[0],ldata[1],lineMessages,"lines");
		double[][][] cdata = h2geo.getDrawCirclesData();
		CUtility.draw(cdata[0],cdata[1],circleMessages,"circles");
		
		
	}

}
