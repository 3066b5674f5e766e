/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model.events;

import org.cytoscape.event.CyEvent;
import org.cytoscape.model.CyNetwork;

/** Fired once the nodes are gone from the network. */
public final class RemovedNodesEvent extends CyEvent<CyNetwork> {
	public RemovedNodesEvent(CyNetwork source) {
		super(source, RemovedNodesListener.class);
	}
}
