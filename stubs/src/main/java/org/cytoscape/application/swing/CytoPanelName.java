/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

public enum CytoPanelName {
	/**
	 * Cytoscape also has SOUTH_WEST.
	 */
	WEST, SOUTH, EAST
}
