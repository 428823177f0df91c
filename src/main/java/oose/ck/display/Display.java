/*
 * Builds the main window: a button bar, a Log tab, a CK tab and two status labels. Choose runs the
 * jar search on the event thread, while Compute builds a JarHandler on a new thread so the window
 * stays responsive during analysis. Each update method hands its Swing work to invokeLater, so
 * calls from that worker thread touch components only on the event thread, in the order the calls
 * were made.
 */
package oose.ck.display;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oose.ck.metrics.JarHandler;
import oose.ck.util.JarFinder;

/**
 * The main window. Its update methods may be called from any thread.
 */
public class Display extends JFrame {
	/**
	 * Public because code outside the window uses them; MetricsFilter reads publicOnly on every
	 * check.
	 */
	public JPanel ckView = new JPanel(new BorderLayout());
	public JCheckBox publicOnly = new JCheckBox("Public classes only");
	JProgressBar progress = new JProgressBar();
	JTextArea log = new JTextArea();
	JTabbedPane pages = new JTabbedPane();
	JLabel totals = new JLabel(" "), analysed = new JLabel(" ");

	public Display() {
		super("CK metrics");
		JButton choose = new JButton("Choose jars"), compute = new JButton("Compute CK metrics");
		choose.addActionListener(e -> JarFinder.tranverseJars());
		// Building a JarHandler runs the whole analysis, as the test shows, so starting it on its
		// own thread keeps the event thread free.
		compute.addActionListener(e -> new Thread(JarHandler::new).start());
		progress.setStringPainted(true);
		JPanel buttons = new JPanel(), labels = new JPanel(new GridLayout(2, 1));
		buttons.add(choose);
		buttons.add(compute);
		buttons.add(publicOnly);
		buttons.add(progress);
		pages.add("Log", new JScrollPane(log));
		pages.add("CK", ckView);
		labels.add(totals);
		labels.add(analysed);
		add(buttons, BorderLayout.NORTH);
		add(pages);
		add(labels, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(900, 600);
	}

	public void updateProgressComponent(int value, String text) {
		SwingUtilities.invokeLater(() -> {
			progress.setValue(value);
			progress.setString(text);
		});
	}

	/** Appends a line to the Log page; clear empties the page first. */
	public void updateLogPage(String line, boolean clear) {
		SwingUtilities.invokeLater(() -> {
			if (clear) {
				log.setText("");
			}
			log.append(line + "\n");
		});
	}

	public void updateCKPage() {
		SwingUtilities.invokeLater(() -> pages.setSelectedComponent(ckView));
	}

	public void updateLabels() {
		// Both strings are built on the calling thread, so they show Driver's totals and last
		// class at call time rather than when the event thread runs.
		String text = "Classes " + Driver.totalClazzes + ", WMC " + Driver.totalwmc + ", DIT " + Driver.totaldit
				+ ", NOC " + Driver.totalnoc + ", CBO " + Driver.totalcbo + ", RFC " + Driver.totalrfc + ", LCOM "
				+ Driver.totallcom + ", Ca " + Driver.totalca + ", NPM " + Driver.totalnpm;
		String last = "Last: " + Driver.analysedJar + " " + Driver.analysedClazz;
		SwingUtilities.invokeLater(() -> {
			totals.setText(text);
			analysed.setText(last);
		});
	}
}
