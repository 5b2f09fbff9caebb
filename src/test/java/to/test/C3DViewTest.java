/*
 * Runs C3DView's main with model and content arguments, then reads back the single "Line Chart"
 * window. It checks the projected series of each model, where the window is placed, and how mouse
 * events change the view. Mouse and wheel events are dispatched and waited on through the event
 * thread, so the dataset and axes can be read as soon as a helper returns. Legend hit areas exist
 * only after painting, so they are polled. Every test disposes all windows, because a lookup by
 * title could otherwise find an earlier one.
 */
package to.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.LegendItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import to.utility.CWindows;

/**
 * C3DView from its main: the window it opens, read back and driven with mouse events.
 */
public class C3DViewTest {
	/**
	 * This folder is deleted after each test and holds the PNG written by the corner press.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() {
		CWindows.disposeAll();
	}

	/**
	 * Casts the plot's dataset to XYSeriesCollection, so any other dataset type fails with a
	 * ClassCastException.
	 */
	private static XYSeriesCollection shown(String... arg) {
		C3DView.main(arg);
		return (XYSeriesCollection) CWindows.chart("Line Chart").getXYPlot().getDataset();
	}

	/** The model's series, each with points, and the x axis seen from (1,1,1) with (1,0,0) as the focus. */
	private static XYSeriesCollection assertModel(String title, String base, int bmCount, String... arg) {
		// The x axis is projected onto the plane normal to (1,1,1), where the unit vector keeps
		// length sqrt(1 - 1/3) = sqrt(2/3) ≈ 0.8165. So point k = 3 sits at x ≈ 2.449 with y = 0.
		XYSeriesCollection data = shown(arg);
		assertEquals(title, CWindows.chart("Line Chart").getTitle().getText());
		// The series name doubles as the failure message, so an empty series is named in the
		// report.
		for (String name : new String[] {base, "BM", "x-軸", "y-軸", "z-軸", "測地線0"})
			assertTrue(name, data.getSeries(name).getItemCount() > 0);
		assertEquals(bmCount, data.getSeries("BM").getItemCount());
		XYSeries x = data.getSeries("x-軸");
		assertEquals(10, x.getItemCount());
		for (int k = 0; k < 10; k++) {
			assertEquals(k * Math.sqrt(2. / 3.), x.getX(k).doubleValue(), 1e-9);
			assertEquals(0., x.getY(k).doubleValue(), 1e-9);
		}
		return data;
	}

	@Test
	public void h2() {
		XYSeriesCollection data = assertModel("Hyperbolic Model", "H2", 10240, "h2", "all");
		// Every point of the line u = 0 has v >= 1, so all 100 are kept.
		assertEquals(100, data.getSeries("測地線0").getItemCount());
		// The window is sized first, then centred on the screen.
		Rectangle bounds = CWindows.find("Line Chart").getBounds();
		// The centre is allowed one pixel of slack for integer rounding of the window position.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(screen.width / 2., bounds.getCenterX(), 1.);
		assertEquals(screen.height / 2., bounds.getCenterY(), 1.);
	}

	@Test
	public void nc() {
		// The title is compared exactly, including its leading space.
		assertModel(" Negative Curvature Surface Model", "Negative Curvature Surface", 40960, "nc", "all");
	}

	@Test
	public void sphere() {
		XYSeriesCollection data = assertModel("SPhere Model", "Sphere", 10240, "sphere", "all");
		// The sphere of radius 2.5 about the origin projects inside the circle of that radius.
		XYSeries base = data.getSeries("Sphere");
		// Checks each projected point of the sphere with hypot, allowing 1e-9 of slack.
		for (int i = 0; i < base.getItemCount(); i++)
			assertTrue(Math.hypot(base.getX(i).doubleValue(), base.getY(i).doubleValue()) <= 2.5 + 1e-9);
	}

	@Test
	public void u12() {
		// Besides the common series, the U12 model also shows a 64-point u1_horizon.
		XYSeriesCollection data = assertModel("U12 Model", "U12", 40960, "u12", "all");
		assertEquals(64, data.getSeries("u1_horizon").getItemCount());
	}

	/**
	 * Moves carry no button mask and every other event carries the left-button mask, with a click
	 * count of 1 and no popup trigger. invokeAndWait returns only after the panel has handled the
	 * event.
	 */
	private static void send(Component c, int id, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * The wheel event is sent at (300, 300) with unit scrolling, an amount of 3 and the given
	 * rotation.
	 */
	private static void wheel(Component c, int rotation) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL,
				System.currentTimeMillis(), 0, 300, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation)));
	}

	/**
	 * The drag is one press, one drag and one release, with the release at the drag's end point.
	 */
	private static void drag(Component c, int x0, int y0, int x1, int y1) throws Exception {
		send(c, MouseEvent.MOUSE_PRESSED, x0, y0);
		send(c, MouseEvent.MOUSE_DRAGGED, x1, y1);
		send(c, MouseEvent.MOUSE_RELEASED, x1, y1);
	}

	/**
	 * toArray gives two rows, x and then y, so row 1 is the y values.
	 */
	private static double[] ys(XYSeriesCollection data, String name) {
		return data.getSeries(name).toArray()[1];
	}

	/**
	 * The rendering info gets its entities only after the panel paints. Each try flushes the event
	 * queue with an empty task, searches for the key's legend entry and then sleeps 50 ms. 200
	 * tries allow about 10 s before the test fails.
	 */
	private static Rectangle2D legendEntry(ChartPanel panel, String key) throws Exception {
		for (int i = 0; i < 200; i++) {
			SwingUtilities.invokeAndWait(() -> { });
			if (panel.getChartRenderingInfo().getEntityCollection() != null) {
				for (Object e : panel.getChartRenderingInfo().getEntityCollection().getEntities()) {
					if (e instanceof LegendItemEntity && key.equals(((LegendItemEntity) e).getSeriesKey()))
						return ((ChartEntity) e).getArea().getBounds2D();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("legend entry " + key + " not drawn");
	}

	@Test
	public void dragAfterHoveringTheXAxisTurnsAboutIt() throws Exception {
		// With no arguments main shows its default model, whose Brownian path has 10240 points.
		XYSeriesCollection data = shown();
		ChartPanel panel = CWindows.panel("Line Chart");
		double[][] x = data.getSeries("x-軸").toArray();
		double[] y = ys(data, "y-軸"), z = ys(data, "z-軸");
		Rectangle2D entry = legendEntry(panel, "x-軸");
		// Hovering the x-axis legend entry comes before a 50-pixel upward drag. The x axis keeps
		// its projection while the y and z axes move, so the view turns about x.
		send(panel, MouseEvent.MOUSE_MOVED, (int) entry.getCenterX(), (int) entry.getCenterY());
		drag(panel, 300, 300, 300, 250);
		double[][] turned = data.getSeries("x-軸").toArray();
		// i < 2 covers both rows, x and y, of the x-axis series.
		for (int i = 0; i < 2; i++)
			assertArrayEquals(x[i], turned[i], 1e-9);
		assertFalse(Arrays.equals(y, ys(data, "y-軸")));
		assertFalse(Arrays.equals(z, ys(data, "z-軸")));
		// Every series is drawn again, the Brownian path included.
		assertEquals(10240, data.getSeries("BM").getItemCount());
	}

	@Test
	public void wheelZoomsAndDragPans() throws Exception {
		shown("h2", "xyz");
		ChartPanel panel = CWindows.panel("Line Chart");
		XYPlot plot = CWindows.chart("Line Chart").getXYPlot();
		// One wheel step with rotation 1 divides the bounds by 1.01: the domain lower bound -5
		// becomes about -4.9505 and the range upper bound 10 about 9.901.
		wheel(panel, 1);
		assertEquals(-5. / 1.01, plot.getDomainAxis().getLowerBound(), 1e-9);
		assertEquals(10. / 1.01, plot.getRangeAxis().getUpperBound(), 1e-9);
		// Two opposite steps undo the first and then widen the view, giving -5 × 1.01 = -5.05 and
		// 10 × 1.01 = 10.1.
		for (int i = 0; i < 2; i++)
			wheel(panel, -1);
		assertEquals(-5. * 1.01, plot.getDomainAxis().getLowerBound(), 1e-9);
		assertEquals(10. * 1.01, plot.getDomainAxis().getUpperBound(), 1e-9);
		// A drag right and up past 15 pixels moves the view left and down by 1% of its size.
		drag(panel, 300, 300, 330, 270);
		// The domain spans 10.1 + 5.05 = 15.15, and 1% of that is 0.1515, which moves the lower
		// bound to -5.2015. The range upper bound drops by the same 0.1515 to 9.9485.
		assertEquals(-5. * 1.01 - 0.15 * 1.01, plot.getDomainAxis().getLowerBound(), 1e-9);
		assertEquals(10. * 1.01 - 0.15 * 1.01, plot.getRangeAxis().getUpperBound(), 1e-9);
	}

	@Test
	public void pressAtTopLeftCornerWritesPng() throws Exception {
		shown("sphere", "base");
		// The a/b folders don't exist yet, so the PNG write must create them.
		File png = new File(tmp.getRoot(), "a/b/shot.png");
		// The name is given without an extension, and the image is expected at that path plus
		// .png.
		C3DView.pngfname = new File(tmp.getRoot(), "a/b/shot").getPath();
		send(CWindows.panel("Line Chart"), MouseEvent.MOUSE_PRESSED, 5, 5);
		BufferedImage image = ImageIO.read(png);
		assertNotNull(image);
		// The saved image is 600 × 480 pixels.
		assertEquals(600, image.getWidth());
		assertEquals(480, image.getHeight());
	}
}
