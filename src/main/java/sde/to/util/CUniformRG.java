/*
 * Wraps a seedable Random for fair coin flips, and equal seeds give equal sequences.
 */
package sde.to.util;

import java.util.Random;

/**
 * Uniform random numbers.
 */
public class CUniformRG {
	private Random random = new Random();

	public void setSeed(int seed) {
		random.setSeed(seed);
	}

	public boolean nextBoolean() {
		return random.nextBoolean();
	}
}
