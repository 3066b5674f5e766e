/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model.events;

import java.util.Collection;

import org.cytoscape.event.CyEvent;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyEdge;

/** Fired synchronously before the edges leave the network. */
public final class AboutToRemoveEdgesEvent extends CyEvent<CyNetwork> {
	private final Collection<CyEdge> edges;

	public AboutToRemoveEdgesEvent(CyNetwork source, Collection<CyEdge> edges) {
		super(source, AboutToRemoveEdgesListener.class);
		this.edges = edges;
	}

	public Collection<CyEdge> getEdges() {
		return edges;
	}
}
