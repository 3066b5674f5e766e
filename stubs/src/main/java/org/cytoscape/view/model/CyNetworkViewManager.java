/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.model;

import java.util.Collection;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkViewManager {
	Collection<CyNetworkView> getNetworkViews(CyNetwork network);

	void addNetworkView(CyNetworkView view);
}
