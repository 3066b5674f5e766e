/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model;

import java.util.Collection;
import java.util.List;

public interface CyNetwork extends CyIdentifiable {
	String NAME = "name";

	CyNode addNode();

	CyEdge addEdge(CyNode source, CyNode target, boolean directed);

	boolean removeNodes(Collection<CyNode> nodes);

	boolean removeEdges(Collection<CyEdge> edges);

	CyNode getNode(long suid);

	CyEdge getEdge(long suid);

	List<CyNode> getNodeList();

	List<CyEdge> getEdgeList();

	boolean containsNode(CyNode node);

	boolean containsEdge(CyEdge edge);

	List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type);

	CyRow getRow(CyIdentifiable entry);

	CyTable getDefaultNodeTable();

	CyTable getDefaultEdgeTable();

	CyTable getTable(Class<? extends CyIdentifiable> type, String namespace);
}
