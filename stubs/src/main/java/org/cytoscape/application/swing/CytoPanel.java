/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import java.awt.Component;

public interface CytoPanel {
	CytoPanelName getCytoPanelName();

	CytoPanelState getState();

	void setState(CytoPanelState state);

	int getCytoPanelComponentCount();

	Component getComponentAt(int index);

	int indexOfComponent(Component component);

	int getSelectedIndex();

	void setSelectedIndex(int index);
}
