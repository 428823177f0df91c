package oose.ck.metrics;

/**
 * Provide an interface for handling results.
 *
 */

public interface CkjmOutputHandler {
	/**
	 * Receives the metrics of one class, keyed by its name.
	 */
	public abstract void handleClass(String name, ClassMetrics c);
}
