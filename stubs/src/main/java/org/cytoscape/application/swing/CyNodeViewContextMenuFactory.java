/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public interface CyNodeViewContextMenuFactory {
	CyMenuItem createMenuItem(CyNetworkView netView, View<CyNode> nodeView);
}
