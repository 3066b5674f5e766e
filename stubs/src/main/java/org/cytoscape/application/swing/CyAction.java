/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import javax.swing.Action;

public interface CyAction extends Action {
	String getName();

	String getPreferredMenu();

	boolean isInMenuBar();

	boolean isInToolBar();
}
