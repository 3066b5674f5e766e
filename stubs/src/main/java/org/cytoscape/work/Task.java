/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.work;

public interface Task {
	void run(TaskMonitor taskMonitor) throws Exception;

	void cancel();
}
