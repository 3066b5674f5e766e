/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import javax.swing.JMenuItem;

public class CyMenuItem {
	private final JMenuItem menuItem;

	/**
	 * menuGravity is ignored here, unlike Cytoscape, which keeps it.
	 */
	public CyMenuItem(JMenuItem menuItem, float menuGravity) {
		this.menuItem = menuItem;
	}

	public JMenuItem getMenuItem() {
		return menuItem;
	}
}
