/*
 * Stand-in for the Cytoscape host, which no registry serves: creates and keeps the networks and
 * their views, and tracks the current network. The network added last becomes current.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;

public class Networks implements CyNetworkFactory, CyNetworkManager, CyApplicationManager, CyNetworkViewFactory,
		CyNetworkViewManager {

	private final Events events;
	private final Map<CyNetwork, List<CyNetworkView>> networks = new LinkedHashMap<>();
	private CyNetwork current;
	private Runnable repaint = () -> {
	};

	public Networks(Events events) {
		this.events = events;
	}

	/** What the window runs when a view asks to be redrawn or the current network changes. */
	void setRepaint(Runnable repaint) {
		this.repaint = repaint;
	}

	public CyNetwork createNetwork() {
		return new Network(events);
	}

	public Set<CyNetwork> getNetworkSet() {
		return new LinkedHashSet<>(networks.keySet());
	}

	/**
	 * Fires no NetworkAddedEvent, unlike Cytoscape's network manager.
	 */
	public void addNetwork(CyNetwork network) {
		networks.putIfAbsent(network, new ArrayList<>());
		setCurrentNetwork(network);
	}

	/**
	 * No about-to-be-destroyed or destroyed event is fired, unlike Cytoscape's network manager.
	 */
	public void destroyNetwork(CyNetwork network) {
		if (networks.remove(network) == null)
			return;
		events.discard(network);
		if (current == network) {
			current = null;
			for (CyNetwork other : networks.keySet())
				current = other;
		}
		repaint.run();
	}

	public CyNetwork getCurrentNetwork() {
		return current;
	}

	/**
	 * No SetCurrentNetworkEvent is fired, unlike Cytoscape's application manager.
	 */
	public void setCurrentNetwork(CyNetwork network) {
		current = network;
		repaint.run();
	}

	public CyNetworkView getCurrentNetworkView() {
		if (current == null || networks.get(current).isEmpty())
			return null;
		return networks.get(current).get(0);
	}

	public CyNetworkView createNetworkView(CyNetwork network) {
		return new NetworkView(network, () -> repaint.run());
	}

	public Collection<CyNetworkView> getNetworkViews(CyNetwork network) {
		List<CyNetworkView> views = networks.get(network);
		return views == null ? new ArrayList<>() : new ArrayList<>(views);
	}

	/**
	 * No NetworkViewAddedEvent is fired, unlike Cytoscape's view manager.
	 */
	public void addNetworkView(CyNetworkView view) {
		List<CyNetworkView> views = networks.get(view.getModel());
		if (views != null)
			views.add(view);
		repaint.run();
	}
}
