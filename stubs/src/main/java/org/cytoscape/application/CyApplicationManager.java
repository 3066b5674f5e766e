/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

public interface CyApplicationManager {
	CyNetwork getCurrentNetwork();

	void setCurrentNetwork(CyNetwork network);

	CyNetworkView getCurrentNetworkView();
}
