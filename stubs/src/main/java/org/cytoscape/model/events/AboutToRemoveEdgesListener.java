/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model.events;

import org.cytoscape.event.CyListener;

public interface AboutToRemoveEdgesListener extends CyListener {
	void handleEvent(AboutToRemoveEdgesEvent e);
}
