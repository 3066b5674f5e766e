/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.event;

public interface CyEventHelper {
	/** Delivers the queued added-node and added-edge events. */
	void flushPayloadEvents();
}
