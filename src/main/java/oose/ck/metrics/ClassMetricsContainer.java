/*
 * Keeps one ClassMetrics per class name, each created the first time the name is looked up so
 * visitors can fill it in. It then reports the visited classes that pass the filter to an output
 * handler and the log, and adds their metric values both to its own totals and to Driver's static
 * totals.
 */
package oose.ck.metrics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oose.ck.display.Driver;

public class ClassMetricsContainer {
	private HashMap<String, ClassMetrics> m = new HashMap<String, ClassMetrics>();
	public int totalClazzes;
	public int totalwmc;
	public int totalnoc;
	public int totalrfc;
	public int totalcbo;
	public int totaldit;
	public int totallcom;
	public int totalnpm;
	public int totalca;

	/**
	 * Find and return the ClassMetrics associated with a name.
	 */
	public ClassMetrics getMetrics(String name) {
		// Looking up an unknown name also registers an empty entry, so every later call with that
		// name returns the same instance.
		ClassMetrics cm = m.get(name);
		if (cm == null) {
			cm = new ClassMetrics();
			m.put(name, cm);
		}
		return cm;
	}

	/**
	 * Log the metrics of all visited classes and add them to the totals.
	 */
	public void printMetrics(CkjmOutputHandler handler) {
		Set<Map.Entry<String, ClassMetrics>> entries = m.entrySet();
		// HashMap iteration order is unspecified, so classes are logged and handled in no fixed
		// order.
		for (Iterator<Map.Entry<String, ClassMetrics>> i = entries.iterator(); i.hasNext();) {
			Map.Entry<String, ClassMetrics> e = i.next();
			ClassMetrics cm = e.getValue();
			if (cm.isVisited()) {
				// A visited class is reported if it is public, or if MetricsFilter.includeAll lets
				// every class through.
				if (MetricsFilter.includeAll() || cm.isPublic()) {
					Driver.getDisplay().updateLogPage(e.getKey() + "->" + cm.toString(), false);
					handler.handleClass(e.getKey(), cm);
					// Each call adds to the totals again, so calling this method twice on one
					// container counts every class twice.
					totalClazzes++;
					totalwmc += cm.getWmc();
					totalnoc += cm.getNoc();
					totalrfc += cm.getRfc();
					totalcbo += cm.getCbo();
					totaldit += cm.getDit();
					totallcom += cm.getLcom();
					totalnpm += cm.getNpm();
					totalca += cm.getCa();

					Driver.totalClazzes++;
					Driver.totalwmc += cm.getWmc();
					Driver.totalnoc += cm.getNoc();
					Driver.totalrfc += cm.getRfc();
					Driver.totalcbo += cm.getCbo();
					Driver.totaldit += cm.getDit();
					Driver.totallcom += cm.getLcom();
					Driver.totalnpm += cm.getNpm();
					Driver.totalca += cm.getCa();
				}
			}
		}
	}

}
