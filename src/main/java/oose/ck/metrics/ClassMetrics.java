/*
 * Holds the eight CK counts of one class plus two flags, read through getters and printed by
 * toString as name=value pairs. The fields are package-private so ClassVisitor, in the same
 * package, writes them directly.
 */
package oose.ck.metrics;

/**
 * The CK metrics of one class. ClassVisitor sets them; other classes add to NOC and Ca.
 */
public class ClassMetrics {
	int wmc, dit, noc, cbo, rfc, lcom, ca, npm;
	boolean visited, isPublic;

	public int getWmc() {
		return wmc;
	}

	public int getDit() {
		return dit;
	}

	public int getNoc() {
		return noc;
	}

	public int getCbo() {
		return cbo;
	}

	public int getRfc() {
		return rfc;
	}

	public int getLcom() {
		return lcom;
	}

	public int getCa() {
		return ca;
	}

	public int getNpm() {
		return npm;
	}

	public boolean isVisited() {
		return visited;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public String toString() {
		return "WMC=" + wmc + " DIT=" + dit + " NOC=" + noc + " CBO=" + cbo + " RFC=" + rfc + " LCOM=" + lcom + " Ca="
				+ ca + " NPM=" + npm;
	}
}
