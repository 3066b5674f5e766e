/*
 * Stand-in for the Cytoscape host, which no registry serves: the event helper. Added nodes and
 * edges are queued as payload and delivered by flushPayloadEvents(), one event per network and
 * kind; other events go straight to their listeners.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.event.CyEvent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.AddedEdgesEvent;
import org.cytoscape.model.events.AddedNodesEvent;

public class Events implements CyEventHelper {

	private final Registrar registrar;
	private Map<CyNetwork, List<CyNode>> addedNodes = new LinkedHashMap<>();
	private Map<CyNetwork, List<CyEdge>> addedEdges = new LinkedHashMap<>();

	private Runnable onChange = () -> {
	};

	public Events(Registrar registrar) {
		this.registrar = registrar;
	}

	/** What runs when a table value changes: the window redraws. */
	void setOnChange(Runnable onChange) {
		this.onChange = onChange;
	}

	void changed() {
		onChange.run();
	}

	void nodeAdded(CyNetwork network, CyNode node) {
		addedNodes.computeIfAbsent(network, n -> new ArrayList<>()).add(node);
	}

	void edgeAdded(CyNetwork network, CyEdge edge) {
		addedEdges.computeIfAbsent(network, n -> new ArrayList<>()).add(edge);
	}

	/** Drops what is queued for a network, as when a session rebuilds it. */
	void discard(CyNetwork network) {
		addedNodes.remove(network);
		addedEdges.remove(network);
	}

	/**
	 * Queued additions reach listeners only when this is called; Cytoscape's helper also flushes
	 * them on its own at intervals.
	 */
	public void flushPayloadEvents() {
		// The queues are swapped first: a listener may add elements and flush again.
		Map<CyNetwork, List<CyNode>> nodes = addedNodes;
		Map<CyNetwork, List<CyEdge>> edges = addedEdges;
		addedNodes = new LinkedHashMap<>();
		addedEdges = new LinkedHashMap<>();
		for (Map.Entry<CyNetwork, List<CyNode>> entry : nodes.entrySet())
			fire(new AddedNodesEvent(entry.getKey(), entry.getValue()));
		for (Map.Entry<CyNetwork, List<CyEdge>> entry : edges.entrySet())
			fire(new AddedEdgesEvent(entry.getKey(), entry.getValue()));
	}

	public void fire(CyEvent<?> event) {
		registrar.deliver(event);
	}
}
