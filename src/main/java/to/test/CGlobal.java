/*
 * Holds process-wide simulation settings and the shared random generators that other code draws
 * from. init sets the horizon T and step count N and derives dt. initNormalRGwithDeltaT then
 * builds the normal generator from 0.0 and the current dt, so it must run after init or it gets dt
 * of -1.0. Generators are created once and seeded from Seed, and when tracing is on each normal
 * draw is stored in rTrace under the running index ridx.
 */
package to.test;

import org.apache.log4j.Logger;

import sde.to.model.CTS;
import sde.to.util.CAssertion;
import sde.to.util.CNormalRG;
import sde.to.util.CUniformRG;
import sde.to.util.CUtility;

public class CGlobal {
	static final Logger logger = Logger.getLogger(
	CGlobal.class);
	
	  private static String PNGPATH="./PNG/";
	  private static boolean isRTrace = false;
	  public static int ridx = 0;
	  public static double T=-1.0D;
	  public static final int RN=22;
	  public static double dt=-1.0D;
	  public static int N=0;
	 public static String now=CUtility.getToDay();
	 private static int Seed=1;
	 private static boolean isReturnStaticZero=false;
	 public static void setSeed(int Seed){
		 CGlobal.Seed=Seed;
	 }
	 public static void init(double T,int N){
		 CGlobal.T=T;
		 CGlobal.N=N;
		 // Double division: T 2.0 and N 100000 give dt 2.0E-5; N of 0 gives Infinity, or NaN when
		 // T is also 0.
		 dt = T / CGlobal.N;
	 }

	 private static CNormalRG normalRG=null;
	 private static CUniformRG uniformRG=null;
	 public static CTS rTrace=null;
	 public static void initNormalRGwithDeltaT() throws CAssertion{
		 // Built only on the first call, so later calls keep the first generator even if dt or
		 // Seed has changed.
		 if(normalRG==null){
			 normalRG = new CNormalRG(0.0,dt);
			 // A positive Seed gives a repeatable sequence; zero or negative picks a seed from 0
			 // to 999 at random.
			 if(Seed>0){
				 normalRG.setSeed(Seed);
			 }else{
				 normalRG.setSeed((int)(Math.random()*1000));
			 }
		 }
		 // Each call with tracing on replaces rTrace with a new CTS, while ridx keeps counting
		 // from its current value.
		 if(isRTrace){
			 rTrace = new CTS();
		 }

	 }
	 public static void setReturnStaticZero(){
		 isReturnStaticZero=true;
	 }
	 public static void initUniformRG(){
		 if(uniformRG==null){
			 uniformRG = new CUniformRG();
			 if(Seed>0){
				 uniformRG.setSeed(Seed);
			 }else{
				 uniformRG.setSeed((int)(Math.random()*1000));
			 }
		 }
		 if(isRTrace){
			 rTrace = new CTS();
		 }
	 }
	 public static double normalRGNextWithDeltaT(){
		 // Once setReturnStaticZero has been called, every draw is 0.0 and nothing is traced;
		 // nothing in this class clears the flag.
		 if(isReturnStaticZero){
			 return 0.0D;
		 }
		 // normalRG stays null until initNormalRGwithDeltaT has run, so that call must come first.
		 double one = normalRG.next();
		 if(isRTrace){
			 rTrace.put(ridx++, one);
		 }
		 return one;
	 }
	 private static double normalRGNext(double myu,double sigma2){
		 double one = normalRG.next(myu,sigma2);
		 if(isRTrace){
			 	rTrace.put(ridx++, one);
		 }
		 return one;
	 }
	 public static boolean nextBoolean(){
		 // uniformRG stays null until initUniformRG has run.
		 return uniformRG.nextBoolean();
	 }
	 public static void print(){
		  final String message = 
				  new StringBuilder(CGlobal.class.getName())
		  .append(" T[").append(T)
		  .append("] N[").append(N)
		  .append("] dt[").append(dt)
		  .append("]").toString();
		 logger.trace(message);
	 }

	 public static String getPNGPATH(){
		 return PNGPATH;
	 }
	 public static boolean getIsRTrace(){
		 return isRTrace;
	 }
	 public static void setIsRTrace(boolean isRTrace){
		 CGlobal.isRTrace=isRTrace;
	 }
		 
}
