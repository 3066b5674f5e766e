/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import javax.swing.JFrame;

public interface CySwingApplication {
	JFrame getJFrame();

	CytoPanel getCytoPanel(CytoPanelName name);
}
