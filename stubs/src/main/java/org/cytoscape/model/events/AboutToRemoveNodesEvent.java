/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model.events;

import java.util.Collection;

import org.cytoscape.event.CyEvent;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/** Fired synchronously before the nodes leave the network. */
public final class AboutToRemoveNodesEvent extends CyEvent<CyNetwork> {
	private final Collection<CyNode> nodes;

	public AboutToRemoveNodesEvent(CyNetwork source, Collection<CyNode> nodes) {
		super(source, AboutToRemoveNodesListener.class);
		this.nodes = nodes;
	}

	public Collection<CyNode> getNodes() {
		return nodes;
	}
}
