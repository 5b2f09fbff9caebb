/*
 * Draws normal values from a mean and variance fixed at construction, where the variance is
 * checked to be non-negative, or from ones given per call; equal seeds repeat the sequence.
 */
package sde.to.util;

import java.util.Random;

/**
 * Normal random numbers of mean myu and variance sigma2.
 */
public class CNormalRG {
	private Random random = new Random();
	private double myu;
	private double sigma2;

	public CNormalRG(double myu, double sigma2) throws CAssertion {
		if (sigma2 < 0.) {
			throw new CAssertion("variance[" + sigma2 + "] is negative");
		}
		this.myu = myu;
		this.sigma2 = sigma2;
	}

	public void setSeed(int seed) {
		random.setSeed(seed);
	}

	public double next() {
		return next(myu, sigma2);
	}

	public double next(double myu, double sigma2) {
		// Scales a standard normal draw by the standard deviation sqrt(sigma2), so mean 1,
		// variance 4 and a draw of 0.5 give 2.
		return myu + Math.sqrt(sigma2) * random.nextGaussian();
	}
}
