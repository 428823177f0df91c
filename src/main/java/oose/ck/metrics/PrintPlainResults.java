/*
 * Implements CkjmOutputHandler by writing the class name, a space and ClassMetrics.toString as one
 * line to the stream it was given.
 */
package oose.ck.metrics;

import java.io.PrintStream;

/**
 * Prints one line per class: its name and metrics.
 */
public class PrintPlainResults implements CkjmOutputHandler {
	private PrintStream p;

	public PrintPlainResults(PrintStream p) {
		this.p = p;
	}

	public void handleClass(String name, ClassMetrics c) {
		p.println(name + " " + c.toString());
	}
}
