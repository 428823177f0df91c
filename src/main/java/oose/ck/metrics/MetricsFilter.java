/*
 * Decides from the live window state, so it needs Driver.main to have created the display first.
 */
package oose.ck.metrics;

import oose.ck.display.Driver;

/**
 * Chooses the visited classes that are reported.
 */
public class MetricsFilter {
	/** True unless the window's "Public classes only" box is ticked. */
	public static boolean includeAll() {
		return !Driver.getDisplay().publicOnly.isSelected();
	}
}
