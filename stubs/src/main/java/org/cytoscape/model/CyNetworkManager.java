/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model;

import java.util.Set;

public interface CyNetworkManager {
	/** A copy: destroying a network while iterating over it is allowed. */
	Set<CyNetwork> getNetworkSet();

	void addNetwork(CyNetwork network);

	void destroyNetwork(CyNetwork network);
}
