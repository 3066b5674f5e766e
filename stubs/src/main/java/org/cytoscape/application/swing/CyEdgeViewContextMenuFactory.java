/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import org.cytoscape.model.CyEdge;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public interface CyEdgeViewContextMenuFactory {
	CyMenuItem createMenuItem(CyNetworkView netView, View<CyEdge> edgeView);
}
