/*
 * Drives the real window end to end. It starts the program once, builds jars from compiled fixture
 * classes, answers the file chooser with a timer, and runs the analysis on the test thread while
 * capturing System.out. It then checks the printed metrics, the log, the progress texts, the CK
 * table and Driver's totals. The tests share one window and Driver's static totals, so each
 * records the counts first and compares differences.
 */
package oose.ck.display;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.function.Predicate;
import java.util.jar.*;

import javax.swing.*;

import oose.ck.metrics.JarHandler;
import oose.ck.util.JarFinder;

import org.junit.*;

public class CKTest {
	static Display d;

	@BeforeClass
	public static void start() {
		Driver.main(null);
		d = Driver.getDisplay();
	}

	static Component find(Container c, Predicate<Component> p) {
		for (Component k : c.getComponents()) {
			// Depth-first search; reassigning k returns a match found inside a child container
			// rather than the child itself.
			if (p.test(k) || k instanceof Container && (k = find((Container) k, p)) != null) {
				return k;
			}
		}
		return null;
	}

	static String jar(File f, String... classes) throws Exception {
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(f))) {
			for (String c : classes) {
				// Entries keep the fixture package path so they match the class names, and their
				// bytes come from the test class path.
				out.putNextEntry(new JarEntry(c = "oose/ck/fixture/" + c + ".class"));
				out.write(CKTest.class.getResourceAsStream("/" + c).readAllBytes());
			}
		}
		return f.getAbsolutePath();
	}

	/** Picks f in the file chooser, or cancels it where f is null. */
	static void choose(File f) throws Exception {
		// Polls every 100 ms on the event thread for a showing chooser, answers it once and stops,
		// so tranverseJars can return.
		javax.swing.Timer t = new javax.swing.Timer(100, null);
		t.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				JFileChooser ch = (JFileChooser) find(w, k -> k instanceof JFileChooser);
				if (ch != null && w.isShowing()) {
					t.stop();
					ch.setSelectedFile(f);
					if (f == null) {
						ch.cancelSelection();
					} else {
						ch.approveSelection();
					}
				}
			}
		});
		t.start();
		JarFinder.tranverseJars();
		// Waits until the queued invokeLater updates have run before the caller asserts.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Returns what the analysis printed. */
	static String compute(String... jars) throws Exception {
		Driver.clearListOfJarFiles();
		Collections.addAll(Driver.getListofJarFiles(), jars);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Captures everything printed while the constructor runs the analysis on this thread, then
		// restores the old stream.
		System.setOut(new PrintStream(out));
		new JarHandler();
		System.setOut(stdout);
		SwingUtilities.invokeAndWait(() -> {});
		return out.toString();
	}

	@Test
	public void startShowsWindow() {
		assertTrue(d.isShowing());
		assertEquals(2, d.pages.getTabCount());
	}

	@Test
	public void chooseJarsFindsJarsAtAnyDepth() throws Exception {
		File dir = Files.createTempDirectory("ck").toFile(), sub = new File(dir, "sub"), one = new File(dir, "one.jar");
		sub.mkdir();
		jar(new File(sub, "a.jar"));
		jar(new File(sub, "b.jar"));
		List<Object> shown = new ArrayList<Object>();
		d.progress.addPropertyChangeListener("string", e -> shown.add(e.getNewValue()));
		choose(dir);
		assertEquals(2, Driver.getListofJarFiles().size());
		assertTrue(d.log.getText().contains(new File(sub, "b.jar").getPath()));
		// Two jars give the steps 50.0% and 100.0%, then a final 100%.
		assertEquals(Arrays.asList("50.0%", "100.0%", "100%"), shown.subList(shown.size() - 3, shown.size()));
		// Cancelling leaves the list from the previous pick unchanged.
		choose(null);
		assertEquals(2, Driver.getListofJarFiles().size());
		choose(new File(jar(one)));
		// Picking a single jar replaces the list rather than adding to it.
		assertEquals(Arrays.asList(one.getAbsolutePath()), Driver.getListofJarFiles());
	}

	@Test
	public void computeMeasuresEveryClassOfEveryJar() throws Exception {
		int rows = CKFactory.model.getRowCount(), classes = Driver.totalClazzes;
		// missing.jar does not exist, so only the two real jars add table rows, and 3+1 classes
		// are counted.
		String out = compute("missing.jar", jar(File.createTempFile("all", ".jar"), "Shape", "Square", "Problem"),
				jar(File.createTempFile("alone", ".jar"), "Square"));
		String shape = "Shape WMC=3 DIT=1 NOC=1 CBO=1 RFC=4 LCOM=1 Ca=1 NPM=2";
		assertTrue(out, out.contains(shape));
		assertTrue(out.contains("Square WMC=2 DIT=2 NOC=0 CBO=3 RFC=3 LCOM=1 Ca=0 NPM=0"));
		assertTrue(out.contains("Problem WMC=1 DIT=4"));
		// The superclass of Square is missing from the second jar.
		assertTrue(out.contains("Square WMC=2 DIT=1 "));
		// The log shows the same line with -> between the name and the metrics.
		assertTrue(d.log.getText().contains(shape.replace(" W", "->W")));
		assertEquals(rows + 2, CKFactory.model.getRowCount());
		assertEquals(3, CKFactory.model.getValueAt(rows, 1));
		assertEquals(classes + 4, Driver.totalClazzes);
		assertEquals("100%", d.progress.getString());
	}

	@Test
	public void publicOnlyCountsPublicClasses() throws Exception {
		int classes = Driver.totalClazzes;
		d.publicOnly.setSelected(true);
		String out = compute(jar(File.createTempFile("all", ".jar"), "Shape", "Square"));
		d.publicOnly.setSelected(false);
		assertTrue(out.contains("Shape "));
		assertFalse(out.contains("Square"));
		assertEquals(classes + 1, Driver.totalClazzes);
	}
}
