/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.work;

public interface TaskMonitor {
	void setTitle(String title);

	/** From 0.0 to 1.0. */
	void setProgress(double progress);
}
