/*
 * Logs Commons Math vectors, matrices, plain 2D arrays and one JFreeChart series at debug level,
 * one line per element in the form name[i]=value or name[i][j]=value.
 */
package to.utility;

import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.log4j.Logger;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class CPrintVector {
	static final Logger logger = Logger.getLogger(
			  CPrintVector.class);
	public static void printVector(String name,RealVector v){
		double[] vc = v.toArray();
		for(int i=0;i<vc.length;i++){
			logger.debug(name+"["+i+"]="+vc[i]);
		}
		
	}
	public static void printMatrix(String name,RealMatrix v){
		double[][] mc = v.getData();
		for(int i=0;i<mc.length;i++){
			// The column count comes from row 0, so every row is taken to be as long as the first.
			for(int j=0;j<mc[0].length;j++){
				logger.debug(name+"["+i+"]["+j+"]="+mc[i][j]);
			}			
		}
		
	}
	public static void print(String name,double[][] mc){
		for(int i=0;i<mc.length;i++){
			for(int j=0;j<mc[0].length;j++){
				logger.debug(name+"["+i+"]["+j+"]="+mc[i][j]);
			}			
		}
		
	}	
	/**
	 * Print elements of data set  
	 * @param dataset XYDataSet 
	 * @param series Series Number
	 * @param label 
	 */
	public static void printSeriesData(
		XYSeriesCollection dataset,
		int series,
		String label){
		// Each point is logged as the label, the index, then -[x,y]; label "p" and point 3 give
		// p3-[0.5,2.0].
		XYSeries xy = dataset.getSeries(series);
	for(int i=0;i<xy.getItemCount();i++){
			logger.debug(label+i+
					"-["+xy.getX(i)+
					","+xy.getY(i)+"]");
		}		
	}	
}
