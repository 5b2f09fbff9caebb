package sde.to.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * A series of values keyed by time, kept in key order.
 */
public class CTS {
	private TreeMap<Double, Double> data = new TreeMap<Double, Double>();

	public void put(double t, double v) {
		data.put(t, v);
	}

	public double get(double t) {
		// A time never put yields null, which throws NullPointerException when unboxed.
		return data.get(t);
	}

	public int size() {
		return data.size();
	}

	public Map<Double, Double> getData() {
		// This is the live map, not a copy, so edits made through it change the series.
		return data;
	}
}
