/*
 * Creates and shows the window, and holds static state shared by the jar search, the analysis and
 * the window. That state is the list of chosen jar paths, the progress counters, the last jar and
 * class analysed, and totals summed over every jar.
 */
package oose.ck.display;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Starts the program. Holds the state that the jar search, the analysis and the window share.
 */
public class Driver {
	private static Display display;
	private static ArrayList<String> listOfJarFiles = new ArrayList<String>();
	/** Progress: p steps done of c. */
	public static double p, c;
	public static DecimalFormat df = new DecimalFormat("0.0");
	public static String analysedJar, analysedClazz;
	/** Totals over every jar analysed. */
	public static int totalClazzes, totalwmc, totalnoc, totalrfc, totalcbo, totaldit, totallcom, totalnpm, totalca;

	public static void main(String[] args) {
		display = new Display();
		display.setVisible(true);
	}

	public static Display getDisplay() {
		return display;
	}

	/**
	 * Returns the live list rather than a copy, and the test adds to it directly.
	 */
	public static ArrayList<String> getListofJarFiles() {
		return listOfJarFiles;
	}

	public static void addJarFile(String path) {
		listOfJarFiles.add(path);
	}

	public static void clearListOfJarFiles() {
		listOfJarFiles.clear();
	}
}
