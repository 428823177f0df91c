/*
 * Computes CK metrics for each jar in Driver's list. Each class entry is parsed with BCEL and
 * walked by a ClassVisitor into a fresh ClassMetricsContainer per jar. The results then go to
 * standard output, the log and the CK view. The progress bar tracks classes within a jar and then
 * the jars completed overall.
 */
package oose.ck.metrics;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import oose.ck.display.CKFactory;
import oose.ck.display.Driver;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;

public class JarHandler {

	public JarHandler() {
		// The whole analysis runs inside the constructor, so creating a JarHandler blocks until
		// every jar has been processed.
		genCKMetrics();
	}

	private void genCKMetrics() {
		Driver.getDisplay().updateProgressComponent(0, "0.0%");
		Driver.c = 0;
		Driver.p = 0;
		Driver.c = Driver.getListofJarFiles().size();
		try {

			// Iterate through all the jars, and handle them all
			for (String jar_path : Driver.getListofJarFiles()) {
				File f = new File(jar_path);
				if (!f.exists()) {
					System.err.println("Jar file " + jar_path + " does not exist");
					// A missing path is reported and skipped, and the remaining jars are still
					// analysed.
					continue;
				}

				// Counting the classes first gives the per-jar denominator; with 40 classes, the
				// tenth parsed sets p_ to 10 and shows 25%.
				double c_ = getJarSize(f);
				double p_ = 0;

				// Open jar file; calculate CK metrics
				JarFile jar = new JarFile(f);
				Driver.analysedJar = jar.getName();
				ClassMetricsContainer cm = new ClassMetricsContainer();
				Enumeration<JarEntry> entries = jar.entries();

				try {
					while (entries.hasMoreElements()) {

						JavaClass jc = null;
						JarEntry entry = entries.nextElement();
						if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
							Driver.analysedClazz = entry.getName();
							jc = new ClassParser(jar_path, entry.getName()).parse();
							if (jc != null) {
								ClassVisitor visitor = new ClassVisitor(jc, cm);
								visitor.start();
								visitor.end();
							}

							p_++;
							double pc = (p_ / c_) * 100;
							Driver.getDisplay().updateProgressComponent((int) pc,
									Driver.df.format(pc) + "%");

						}

					}
				} finally {
					// Closing in finally releases the jar even when parsing throws; an IOException
					// then still reaches the outer catch.
					jar.close();
				}

				// Output the results
				CkjmOutputHandler handler = new PrintPlainResults(System.out);
				cm.printMetrics(handler);

				Driver.getDisplay().updateCKPage();
				CKFactory ckf = new CKFactory();
				ckf.displayReports(Driver.getDisplay().ckView);
				ckf.updateCKTable(cm);

				Driver.getDisplay().updateLabels();

				Driver.p++;
				double pc = (Driver.p / Driver.c) * 100;
				Driver.getDisplay().updateProgressComponent((int) pc, Driver.df.format(pc) + "%");
				try {
					// Pauses one second after each jar's views and labels have been updated.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			Driver.getDisplay().updateProgressComponent(100, "100%");
		} catch (IOException e) {
			System.err.println("Error while processing jar: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same non-directory, .class-suffix test as the main loop, so the class counter
	 * reaches this total exactly on the last class. It opens its own JarFile, separate from the
	 * one being parsed.
	 */
	private static int getJarSize(File f) throws IOException {
		int c_ = 0;
		JarFile jar = new JarFile(f);
		Enumeration<JarEntry> entries = jar.entries();

		while (entries.hasMoreElements()) {

			JarEntry entry = entries.nextElement();
			if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
				c_++;

			}
		}

		jar.close();
		return c_;
	}

}
