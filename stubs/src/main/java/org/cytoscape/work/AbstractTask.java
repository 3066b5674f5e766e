/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.work;

public abstract class AbstractTask implements Task {
	protected boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}
}
