/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import java.awt.Component;

import javax.swing.Icon;

public interface CytoPanelComponent {
	Component getComponent();

	CytoPanelName getCytoPanelName();

	String getTitle();

	Icon getIcon();
}
