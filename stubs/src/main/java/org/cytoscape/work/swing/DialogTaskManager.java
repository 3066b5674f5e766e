/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.work.swing;

import org.cytoscape.work.TaskIterator;

public interface DialogTaskManager {
	void execute(TaskIterator iterator);
}
