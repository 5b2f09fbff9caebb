package sde.to.util;

/**
 * Thrown when a value breaks a condition the computation needs.
 */
public class CAssertion extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so a throws clause naming it obliges no caller to catch it.
	 */
	public CAssertion(String message) {
		super(message);
	}
}
