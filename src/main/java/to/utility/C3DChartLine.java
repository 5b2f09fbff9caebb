/*
 * Wraps a JFreeChart XY line chart around one XYSeriesCollection that callers fill through
 * setDataset or addData. workChart builds the chart, colours the series, can write a PNG and open
 * a frame, and then applies the stored bounds lowerX..upperY to both axes. In the frame the mouse
 * wheel zooms by scaling all four bounds. A drag pans those bounds, or, once the pointer has
 * hovered a legend entry naming an axis, passes the drag vector to C3DView to rotate and redraw.
 * workChart must run before the listeners or setXYDomain, because it sets plot.
 */
package to.utility;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.swing.JFrame;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RefineryUtilities;

import to.test.C3DView;

public class C3DChartLine {
	private static final String CHART_TITLE = "Line Chart";
	private static final int CHART_WIDTH = 600;
	private static final int CHART_HEIGHT = 480;
	private static final String CHART_X_NAME = "x-value";
	private static final String CHART_Y_NAME = "y-value";
	/**
	 * Static, so the value from the latest workChart call is shared by every instance.
	 */
	private static boolean isLegend=true;
	C3DView c3dView=null;
	ChartFrame cFrame=null;
	JFreeChart chart=null;
	private XYPlot plot = null;
	private MyChartPanel panel=null;
	private XYSeriesCollection dataset=null;
	boolean isSpecifyRange=true;
	boolean isSpecifyDomain=true;
	private double lowerX=-5D;
	private double upperX=10D;
	private double lowerY=-5D;
	private double upperY=10D;
	private double xYDomainScale=1.01;
	/**
	 * Fraction of the current span moved per drag event while panning; a span of -5..10 gives a
	 * step of 0.15.
	 */
	private double xYOriginMoveScale=0.01D;
	/**
	 * Series i gets Colors[i] for the 18 entries here; series beyond that keep the renderer's
	 * default paint.
	 */
	Color[] Colors = {
			ChartColor.DARK_YELLOW,
			ChartColor.BLUE,
			ChartColor.GREEN,
			ChartColor.MAGENTA,
			ChartColor.RED,
			ChartColor.BLACK,
			ChartColor.LIGHT_MAGENTA,
			ChartColor.RED,
			ChartColor.LIGHT_BLUE,
			ChartColor.LIGHT_CYAN,
			ChartColor.LIGHT_GREEN,
			ChartColor.LIGHT_MAGENTA,
			ChartColor.LIGHT_YELLOW,
			ChartColor.LIGHT_GRAY,
			ChartColor.BLACK,
			ChartColor.BLUE,
			ChartColor.YELLOW,
			ChartColor.GREEN
	};
	/**
	 * Set by hovering a legend entry: null makes drags pan, xyz makes drags do nothing, and x, y
	 * or z makes drags rotate through c3dView.
	 */
	private C3DView.Axis touchedAxis=null;
	/**
	 * Without a view, a press in the panel corner takes no snapshot.
	 */
	public C3DChartLine(){
		dataset = new XYSeriesCollection();
	}
	public C3DChartLine(C3DView c3dView){
		dataset = new XYSeriesCollection();
		this.c3dView=c3dView;
	}
	public XYSeriesCollection getDataSet(){
		return dataset;
	}
	public void reDraw(){
		// cFrame is set only by workChart with isVisible true.
		cFrame.repaint();
	}
	/**
	 * memori_interval becomes the domain tick unit only when positive; 0 keeps JFreeChart's
	 * automatic ticks.
	 */
	public void workChart(String title,int memori_interval,String pngfname,boolean isVisible,boolean isLegend){
		C3DChartLine.isLegend = isLegend;
		//Create Chart
		chart = this.getChart(title);
		//Get a reference to the plot for further customisation
		plot = chart.getXYPlot();
		TickUnits tickUnits = new TickUnits();
		TickUnit unit = new NumberTickUnit(memori_interval);
		tickUnits.add(unit);
		ValueAxis vAxis = plot.getDomainAxis();
		if(memori_interval>0) vAxis.setStandardTickUnits(tickUnits);

		//color
		XYItemRenderer renderer = plot.getRenderer();
		for(int idx=0;idx<Colors.length;idx++){
			renderer.setSeriesPaint(idx, Colors[idx]);
		}
		if(pngfname!=null){
			// The name is cut to 100 characters before ".png" is added, missing parent folders are
			// created, and an IOException is printed, not thrown.
			if(pngfname.length()>100){
				pngfname=pngfname.substring(0, 100);
			}
			File outFile = new File(pngfname+(".png"));
			if(outFile.getParentFile()!=null && !(outFile.getParentFile().exists())){
				outFile.getParentFile().mkdirs();
			}
			try {
				ChartUtilities.saveChartAsPNG(outFile, chart, CHART_WIDTH, CHART_HEIGHT);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(isVisible){
			cFrame = new ChartFrame(CHART_TITLE, chart);
			panel=new MyChartPanel(chart);
			cFrame.setContentPane(panel);
			panel.addChartMouseListener(new MyMouseListener());
			panel.setDomainZoomable(false);
			panel.setRangeZoomable(false);
			cFrame.setSize(CHART_WIDTH, CHART_HEIGHT);
			RefineryUtilities.centerFrameOnScreen(cFrame);
			cFrame.setVisible(true);
			// Closing the frame ends the whole JVM.
			cFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}	
		// Runs after the save, so a PNG from this call shows the automatic axis ranges while the
		// frame shows the stored bounds.
		setXYDomain(lowerX,upperX,lowerY,upperY);
	}
	/**
	 * PNG file creater for Model
	 * @param pngfname name of PNG file
	 */
	public void snapShot(String pngfname){
		// Does nothing until workChart has built a chart.
		if(chart==null)return;
		if(pngfname!=null){
			if(pngfname.length()>100){
				pngfname=pngfname.substring(0, 100);
			}
			File outFile = new File(pngfname+(".png"));
			if(outFile.getParentFile()!=null && !(outFile.getParentFile().exists())){
				outFile.getParentFile().mkdirs();
			}
			System.out.print("SnapShot at "+outFile.getAbsolutePath());
			try {
				ChartUtilities.saveChartAsPNG(outFile, chart, CHART_WIDTH, CHART_HEIGHT);
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}
	private JFreeChart getChart(String title){
		// The legacy theme is set on ChartFactory globally, so it also affects charts created
		// later.
		ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());

        JFreeChart chart = ChartFactory.createXYLineChart(
                title,
                CHART_X_NAME,
                CHART_Y_NAME,
                dataset,
                PlotOrientation.VERTICAL,
                isLegend,
                true,    //Show Tool Tips
                true 
        );
        return chart;
	}
	/**
	 * Appends series_count series named message[i], each holding item_count points from row i of
	 * value_x and value_y. Series are not sorted and keep duplicate x, so lines join points in the
	 * given order.
	 */
	public void setDataset(double[][] value_x,double[][] value_y,
			int series_count,
			int item_count,String[] message){
		XYSeries data=null;
		for(int i=0;i<series_count;i++){
			data = new XYSeries(message[i],false,true);//description,autoSort,isAllowDuplicate
			for(int j=0;j<item_count;j++){
				data.add(value_x[i][j],value_y[i][j]);
			}
			dataset.addSeries(data);
		}//series doloop		
	}
	public void clearDataSet(){
		dataset.removeAllSeries();
	}
	public void setDataset(double[][] value_Axisx,
			double[][] value_Axisy,
			String[] message,
			double[] x,
			double[] y,
			String m){
		XYSeries data=null;
		// Counts come from the arrays, taking the item count from row 0 for every row. The extra
		// series m built from x and y is added last, so its index equals value_Axisx.length.
		int series_count= value_Axisx.length;
		int item_count=value_Axisx[0].length;
		for(int i=0;i<series_count;i++){
			data = new XYSeries(message[i],false,true);//description,autoSort,isAllowDuplicate
			for(int j=0;j<item_count;j++){
				data.add(value_Axisx[i][j],value_Axisy[i][j]);
			}
			dataset.addSeries(data);
		}//series doloop
		data = new XYSeries(m,false,true);
		for(int i=0;i<x.length;i++){
				data.add(x[i],y[i]);
		}
		dataset.addSeries(data);
	}

	public static void main(String[] args) {
		C3DChartLine chart = new C3DChartLine();
		chart.createDataset();
		int memori = 0;
		boolean isVisible=true;
		boolean isLegend=true;
		chart.workChart("title",memori,null,isVisible,isLegend);
	}

	private void createDataset() {
		// Replaces the collection, dropping anything added before.
		dataset = new XYSeriesCollection();
		Random rand = new Random();
		final int SERIES_COUNT = 4;
		final int ITEM_COUNT = 200;
		for (int series = 0; series < SERIES_COUNT; series++) {
			XYSeries xySeries = new XYSeries("Series "+series);
			for (int item = 0; item < ITEM_COUNT; item++) {
				double value= rand.nextDouble();
				double eps=rand.nextDouble();
				xySeries.add(
						value,
				10*value*value + eps*(series+1));
			}
			dataset.addSeries(xySeries);
		}
	}//End of createDataSet(

	private class MyMouseListener implements ChartMouseListener{

		@Override
		public void chartMouseClicked(ChartMouseEvent event) {
			//Nothing to do now
		}

		@Override
		public void chartMouseMoved(ChartMouseEvent event) {
			// A legend entity's text is split on '=' or ',' and part 1 is tested. "xyz" is checked
			// first because it also contains x. Any other legend label clears touchedAxis, and
			// moves off the legend leave it unchanged.
			if(event!=null  
					&& event.getEntity()!=null
					&& event.getEntity().toString().contains("Legend")){
				String axis =event.getEntity().toString().split("=|,")[1];
				if(axis.contains("xyz"))touchedAxis=C3DView.Axis.xyz;
				else if(axis.contains("x")) touchedAxis=C3DView.Axis.x;
				else if(axis.contains("y")) touchedAxis=C3DView.Axis.y;
				else if(axis.contains("z")) touchedAxis=C3DView.Axis.z;
				else touchedAxis=null;
			}
			setXYDomain(lowerX,upperX,lowerY,upperY);
		}
	}

	/**
	 * The parameters hide the fields of the same name; callers pass the fields themselves.
	 */
	private void setXYDomain(double lowerX,double upperX,double lowerY,double upperY){
		if(isSpecifyRange){
			ValueAxis range = plot.getRangeAxis();

			range.setLowerBound(lowerY);
			range.setUpperBound(upperY);
		}
		if(isSpecifyDomain){
			ValueAxis domain = plot.getDomainAxis();
			domain.setLowerBound(lowerX);
			domain.setUpperBound(upperX);
		}
	}

	private class MyChartPanel extends ChartPanel{
		private int startX;
		private int stopX;
		private int startY;
		private int stopY;
		private boolean isChanged=false;
		private double[] dragVector(){
			double[] ret = new double[2];
			ret[0]=stopX-startX;
			// Screen y grows downward, so an upward drag is positive: start (100,200) and stop
			// (130,180) give (30,20).
			ret[1]=startY-stopY;//because start is upper side.
			return ret;
		}
		private boolean isDragVectorNull(){
			if(stopX==startX 
					&& stopY==startY){
				return true;
			}else{
				return false;
			}
		}
		/**
		 * After a rotation the stop point becomes the new start, so the next event measures only
		 * the new movement.
		 */
		private void dragVectorReset(){
			startX = stopX;
			startY = stopY;
		}
		public MyChartPanel(JFreeChart chart) {
			super(chart);
			addMouseWheelListener(new MouseWheelListener(){

				@Override
				public void mouseWheelMoved(MouseWheelEvent e) {
					// A wheel rotation of 1 shrinks all four bounds by 1.01, any other value grows
					// them by 1.01. Example: upperX 10 becomes about 9.90 or 10.1.
					if(e.getWheelRotation()==1){
						lowerX=lowerX/  xYDomainScale;
						upperX=upperX/ xYDomainScale;
						lowerY=lowerY/  xYDomainScale;
						upperY=upperY/ xYDomainScale;
						setXYDomain(lowerX,upperX,lowerY,upperY);
					}else{
						lowerX=lowerX* xYDomainScale;
						upperX=upperX*  xYDomainScale;
						lowerY=lowerY* xYDomainScale;
						upperY=upperY*  xYDomainScale;
						setXYDomain(lowerX,upperX,lowerY,upperY);
					}
				}});
		}
		
		/**
		 * When panning, the start point is not reset, so movement counts from the press point.
		 * Past 15 pixels each event shifts the bounds by 1% of the span: a leftward drag raises
		 * both X bounds, an upward drag lowers both Y bounds.
		 */
		public void mouseDragged(MouseEvent e) {
			if(touchedAxis==C3DView.Axis.xyz){
				return;
			}
			stopX = e.getX();
			stopY = e.getY();
			if(isDragVectorNull()){
				return;
			}

			if(touchedAxis==null){
				double[] vec=dragVector();
				double deltaX=xYOriginMoveScale*(upperX-lowerX);
				double deltaY=xYOriginMoveScale*(upperY-lowerY);
				double threshold=15D;
				if(vec[0]<-threshold){
					lowerX=lowerX+deltaX;
					upperX=upperX+deltaX;
				}else if(vec[0]>threshold){
					lowerX=lowerX-deltaX;
					upperX=upperX-deltaX;
				}
				if(vec[1]<-threshold){
					lowerY=lowerY+deltaY;
					upperY=upperY+deltaY;
				}else if(vec[1]>threshold){
					lowerY=lowerY-deltaY;
					upperY=upperY-deltaY;
				}
				setXYDomain(lowerX,upperX,lowerY,upperY);
				return;
			}
			// Order: rotate with the drag since the last event, reset the start, let the view
			// recompute, remove all series, then call c3dView.reDraw.
			c3dView.mkRotateMatrix(
					dragVector(),
					touchedAxis);
			dragVectorReset();
			c3dView.changeData();
			dataset.removeAllSeries();
			c3dView.reDraw();
		}
		public void mouseReleased(MouseEvent e) {
		}
		
		/**
		 * Records the drag start; a press within 10 pixels of the top-left corner also asks the
		 * view for a snapshot.
		 */
		public void mousePressed(MouseEvent e) {
			startX = e.getX();
			startY = e.getY();
			isChanged=true;
			//起点近辺をクリックするとPNG生成
			if(startX<10 && startY<10 && c3dView!=null){
				c3dView.snapShot();
			}
		}		
	}
	/**
	 * DataSetのSeriesのDataを１つだけ追加する。
	 * 線分が長くなっていく訳ではなく。１つの点がリアルタイムに前の点の次に打たれて内線が現れると
	 * いうようなものである。
	 * @param series
	 * @param x
	 * @param y
	 */
	public void addData(int series,double x,double y){
		// The series index must already exist; the true flag notifies listeners so an open chart
		// repaints.
		XYSeries xy = dataset.getSeries(series);
		xy.add(x, y, true);//true 通知
	}

}//End of class
