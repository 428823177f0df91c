/*
 * Asks the user for a jar or a directory and fills Driver's jar list from the choice. A directory
 * is first counted and then searched recursively for names ending in .jar, with each match logged
 * and shown in the progress bar. A single chosen file is added directly.
 */
package oose.ck.util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import oose.ck.display.Driver;

public class JarFinder {

	private static void crawlJars(File[] files, ArrayList<String> jar_paths) {
		// listFiles returns null for a path that is not a readable directory, so such a branch
		// adds nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				crawlJars(file.listFiles(), jar_paths);
			} else {
				if (file.toString().endsWith(".jar")) {
					jar_paths.add(file.getAbsolutePath());
					Driver.getDisplay().updateLogPage(file.getPath(), false);
					Driver.p++;
					double pc = (Driver.p / Driver.c) * 100;
					Driver.getDisplay().updateProgressComponent((int) pc, Driver.df.format(pc) + "%");
				}
			}
		}
	}

	private static int countJars(File[] files) {
		int n = 0;
		if (files == null) {
			return n;
		}
		for (File file : files) {
			// Uses the same case-sensitive .jar suffix test as crawlJars, so the count matches the
			// paths added. For example, a.jar plus sub/b.jar gives 2, while X.JAR gives 0.
			n += file.isDirectory() ? countJars(file.listFiles()) : file.toString().endsWith(".jar") ? 1 : 0;
		}
		return n;
	}

	public static void tranverseJars() {
		Driver.c = 0;
		Driver.p = 0;

		Driver.getDisplay().updateProgressComponent(0, "0.0%");

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		chooser.setDialogTitle("Choose .jars directory");
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// Only the .jar filter is offered, and directories can still be selected.
		chooser.setAcceptAllFileFilterUsed(false);
		FileNameExtensionFilter filter = new FileNameExtensionFilter(".jar", "jar");
		chooser.setFileFilter(filter);

		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			// The list is cleared only after the dialog is approved, so cancelling keeps the
			// previous selection.
			Driver.clearListOfJarFiles();
			File selectedFile = chooser.getSelectedFile();
			if (selectedFile.isDirectory()) {
				File files[] = chooser.getSelectedFile().listFiles();
				// The progress denominator is the number of jars the search will find.
				Driver.c = countJars(files);
				crawlJars(files, Driver.getListofJarFiles());
			} else {
				// A directly chosen file is added without the suffix test used when crawling a
				// directory.
				Driver.addJarFile(chooser.getSelectedFile().getAbsolutePath());
				Driver.getDisplay().updateLogPage(chooser.getSelectedFile().getPath(), false);
			}
			Driver.getDisplay().updateProgressComponent(100, "100%");
		} else {
			System.out.println("No Selection ");
		}
	}

}
