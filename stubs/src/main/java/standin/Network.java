/*
 * Stand-in for the Cytoscape host, which no registry serves: a directed network with its default
 * node, edge and network tables. Added elements are queued for the event helper; removals fire
 * their events synchronously.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.events.AboutToRemoveEdgesEvent;
import org.cytoscape.model.events.AboutToRemoveNodesEvent;
import org.cytoscape.model.events.RemovedNodesEvent;

public class Network implements CyNetwork {

	private static final AtomicLong NEXT_SUID = new AtomicLong(1);

	private final Long suid = NEXT_SUID.getAndIncrement();
	private final Events events;
	private final Map<Long, Node> nodes = new LinkedHashMap<>();
	private final Map<Long, Edge> edges = new LinkedHashMap<>();
	private final Table nodeTable = new Table(true, this::changed);
	private final Table edgeTable = new Table(true, this::changed);
	private final Table networkTable = new Table(true, this::changed);
	private final Table hiddenNodeTable = new Table(false, this::changed);

	private void changed() {
		events.changed();
	}

	public Network(Events events) {
		this.events = events;
		networkTable.getRow(suid);
	}

	public Long getSUID() {
		return suid;
	}

	public CyNode addNode() {
		Node node = new Node(NEXT_SUID.getAndIncrement());
		nodes.put(node.getSUID(), node);
		nodeTable.getRow(node.getSUID());
		hiddenNodeTable.getRow(node.getSUID());
		events.nodeAdded(this, node);
		return node;
	}

	public CyEdge addEdge(CyNode source, CyNode target, boolean directed) {
		if (!containsNode(source) || !containsNode(target))
			throw new IllegalArgumentException("both ends of an edge must be in the network");
		// The directed flag is dropped; Cytoscape's edges keep it for isDirected.
		Edge edge = new Edge(NEXT_SUID.getAndIncrement(), source, target, directed);
		edges.put(edge.getSUID(), edge);
		edgeTable.getRow(edge.getSUID());
		events.edgeAdded(this, edge);
		return edge;
	}

	public boolean removeNodes(Collection<CyNode> toRemove) {
		List<CyNode> asked = new ArrayList<>(toRemove);
		events.fire(new AboutToRemoveNodesEvent(this, asked));
		Set<CyEdge> adjacent = new LinkedHashSet<>();
		for (CyNode node : asked)
			if (containsNode(node))
				adjacent.addAll(getAdjacentEdgeList(node, CyEdge.Type.ANY));
		if (!adjacent.isEmpty())
			events.fire(new AboutToRemoveEdgesEvent(this, new ArrayList<>(adjacent)));
		boolean removed = false;
		for (CyNode node : asked) {
			if (!containsNode(node))
				continue;
			for (CyEdge edge : getAdjacentEdgeList(node, CyEdge.Type.ANY))
				deleteEdge(edge);
			nodes.remove(node.getSUID());
			nodeTable.deleteRow(node.getSUID());
			hiddenNodeTable.deleteRow(node.getSUID());
			removed = true;
		}
		events.fire(new RemovedNodesEvent(this));
		return removed;
	}

	public boolean removeEdges(Collection<CyEdge> toRemove) {
		List<CyEdge> asked = new ArrayList<>(toRemove);
		events.fire(new AboutToRemoveEdgesEvent(this, asked));
		boolean removed = false;
		for (CyEdge edge : asked)
			removed |= deleteEdge(edge);
		// Only the about-to-remove event fires; Cytoscape also fires a RemovedEdgesEvent once the
		// edges are gone.
		return removed;
	}

	private boolean deleteEdge(CyEdge edge) {
		if (!containsEdge(edge))
			return false;
		edges.remove(edge.getSUID());
		edgeTable.deleteRow(edge.getSUID());
		return true;
	}

	public CyNode getNode(long id) {
		return nodes.get(id);
	}

	public CyEdge getEdge(long id) {
		return edges.get(id);
	}

	public List<CyNode> getNodeList() {
		return new ArrayList<>(nodes.values());
	}

	public List<CyEdge> getEdgeList() {
		return new ArrayList<>(edges.values());
	}

	public boolean containsNode(CyNode node) {
		return node != null && nodes.get(node.getSUID()) == node;
	}

	public boolean containsEdge(CyEdge edge) {
		return edge != null && edges.get(edge.getSUID()) == edge;
	}

	public List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type) {
		List<CyEdge> adjacent = new ArrayList<>();
		for (Edge edge : edges.values()) {
			boolean out = edge.getSource() == node;
			boolean in = edge.getTarget() == node;
			// DIRECTED and UNDIRECTED fall to the last case and match an edge at either end
			// whatever its direction; in Cytoscape they select only directed or only undirected
			// edges.
			if ((type == CyEdge.Type.OUTGOING && out) || (type == CyEdge.Type.INCOMING && in)
					|| (type != CyEdge.Type.OUTGOING && type != CyEdge.Type.INCOMING && (out || in)))
				adjacent.add(edge);
		}
		return adjacent;
	}

	public CyRow getRow(CyIdentifiable entry) {
		if (entry == this)
			return networkTable.getRow(suid);
		if (entry instanceof CyNode && nodeTable.hasRow(entry.getSUID()))
			return nodeTable.getRow(entry.getSUID());
		if (entry instanceof CyEdge && edgeTable.hasRow(entry.getSUID()))
			return edgeTable.getRow(entry.getSUID());
		throw new IllegalArgumentException("not in this network: " + entry);
	}

	public CyTable getDefaultNodeTable() {
		return nodeTable;
	}

	public CyTable getDefaultEdgeTable() {
		return edgeTable;
	}

	public CyTable getTable(Class<? extends CyIdentifiable> type, String namespace) {
		if (type == CyNode.class)
			return "HIDDEN".equals(namespace) ? hiddenNodeTable : nodeTable;
		return type == CyEdge.class ? edgeTable : networkTable;
	}

	@Override
	public String toString() {
		return getRow(this).get(NAME, String.class);
	}

	static final class Node implements CyNode {
		private final Long suid;

		Node(Long suid) {
			this.suid = suid;
		}

		public Long getSUID() {
			return suid;
		}

		@Override
		public String toString() {
			return "Node " + suid;
		}
	}

	static final class Edge implements CyEdge {
		private final Long suid;
		private final CyNode source;
		private final CyNode target;

		Edge(Long suid, CyNode source, CyNode target, boolean directed) {
			this.suid = suid;
			this.source = source;
			this.target = target;
		}

		public Long getSUID() {
			return suid;
		}

		public CyNode getSource() {
			return source;
		}

		public CyNode getTarget() {
			return target;
		}

		@Override
		public String toString() {
			return "Edge " + suid;
		}
	}
}
