/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkViewFactory {
	CyNetworkView createNetworkView(CyNetwork network);
}
