/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import java.awt.Component;

public interface CytoPanel {
	CytoPanelState getState();

	void setState(CytoPanelState state);

	int getCytoPanelComponentCount();

	Component getComponentAt(int index);

	int indexOfComponent(Component component);

	void setSelectedIndex(int index);
}
