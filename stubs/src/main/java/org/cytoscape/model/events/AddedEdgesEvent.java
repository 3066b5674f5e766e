/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model.events;

import java.util.Collection;

import org.cytoscape.event.CyEvent;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyEdge;

/** Queued while edges are added and delivered by CyEventHelper.flushPayloadEvents(). */
public final class AddedEdgesEvent extends CyEvent<CyNetwork> {
	private final Collection<CyEdge> payload;

	public AddedEdgesEvent(CyNetwork source, Collection<CyEdge> payload) {
		super(source, AddedEdgesListener.class);
		this.payload = payload;
	}

	public Collection<CyEdge> getPayloadCollection() {
		return payload;
	}
}
