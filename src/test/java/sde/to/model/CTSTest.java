/*
 * Checks that the series keeps its keys ascending whatever the put order, and that a repeated key
 * overwrites its value.
 */
package sde.to.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CTSTest {
	@Test
	public void keysStayInOrderWhateverThePutOrder() {
		CTS ts = new CTS();
		ts.put(2., 20.);
		ts.put(0.5, 5.);
		ts.put(1., 10.);
		// Putting 0.5 again replaces its value, so the size stays 3 and get(0.5) reads 6.
		ts.put(0.5, 6.);
		assertEquals(3, ts.size());
		assertArrayEquals(new Double[] {0.5, 1., 2.}, ts.getData().keySet().toArray(new Double[0]));
		assertEquals(6., ts.get(0.5), 0.);
	}
}
