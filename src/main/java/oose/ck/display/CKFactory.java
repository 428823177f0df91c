/*
 * Keeps one static table model of per-jar CK totals and shows it in a given panel. updateCKTable
 * builds a row from a container's totals and Driver.analysedJar, then queues the add on the event
 * thread, so rows build up over every jar analysed.
 */
package oose.ck.display;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import oose.ck.metrics.ClassMetricsContainer;

/**
 * Shows the CK table: one row per jar analysed, with that jar's totals. The rows are kept across
 * jars.
 */
public class CKFactory {
	/**
	 * Static, so every CKFactory instance adds to and shows the same rows; the trailing 0 starts
	 * the table empty.
	 */
	static final DefaultTableModel model = new DefaultTableModel(
			new String[] { "Jar", "Classes", "WMC", "DIT", "NOC", "CBO", "RFC", "LCOM", "Ca", "NPM" }, 0);

	public void displayReports(JPanel ckView) {
		SwingUtilities.invokeLater(() -> {
			ckView.removeAll();
			ckView.add(new JScrollPane(new JTable(model)));
			ckView.revalidate();
		});
	}

	/** Adds the row of the jar just analysed. */
	public void updateCKTable(ClassMetricsContainer cm) {
		// The row is built on the caller's thread, so it holds the totals at call time even though
		// addRow runs later.
		Object[] row = { Driver.analysedJar, cm.totalClazzes, cm.totalwmc, cm.totaldit, cm.totalnoc, cm.totalcbo,
				cm.totalrfc, cm.totallcom, cm.totalca, cm.totalnpm };
		SwingUtilities.invokeLater(() -> model.addRow(row));
	}
}
