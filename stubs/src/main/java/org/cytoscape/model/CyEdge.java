/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model;

public interface CyEdge extends CyIdentifiable {
	enum Type { INCOMING, OUTGOING, DIRECTED, UNDIRECTED, ANY }

	CyNode getSource();

	CyNode getTarget();
}
