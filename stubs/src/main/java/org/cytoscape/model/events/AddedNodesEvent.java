/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model.events;

import java.util.Collection;

import org.cytoscape.event.CyEvent;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

/** Queued while nodes are added and delivered by CyEventHelper.flushPayloadEvents(). */
public final class AddedNodesEvent extends CyEvent<CyNetwork> {
	private final Collection<CyNode> payload;

	public AddedNodesEvent(CyNetwork source, Collection<CyNode> payload) {
		super(source, AddedNodesListener.class);
		this.payload = payload;
	}

	public Collection<CyNode> getPayloadCollection() {
		return payload;
	}
}
