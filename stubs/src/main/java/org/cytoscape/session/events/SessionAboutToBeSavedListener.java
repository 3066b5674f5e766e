/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.session.events;

import org.cytoscape.event.CyListener;

public interface SessionAboutToBeSavedListener extends CyListener {
	void handleEvent(SessionAboutToBeSavedEvent e);
}
