/*
 * Stand-in for the Cytoscape host, which no registry serves: a view of a network, with a View of
 * every node and edge that holds its visual properties. Views of elements are made when first
 * asked for, so every element of the network has one.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public class NetworkView extends ElementView<CyNetwork> implements CyNetworkView {

	private final Map<CyNode, ElementView<CyNode>> nodeViews = new HashMap<>();
	private final Map<CyEdge, ElementView<CyEdge>> edgeViews = new HashMap<>();
	private final Runnable repaint;

	public NetworkView(CyNetwork network, Runnable repaint) {
		super(network);
		this.repaint = repaint;
	}

	public View<CyNode> getNodeView(CyNode node) {
		if (!getModel().containsNode(node))
			return null;
		return nodeViews.computeIfAbsent(node, ElementView::new);
	}

	public View<CyEdge> getEdgeView(CyEdge edge) {
		if (!getModel().containsEdge(edge))
			return null;
		return edgeViews.computeIfAbsent(edge, ElementView::new);
	}

	public Collection<View<CyNode>> getNodeViews() {
		nodeViews.keySet().removeIf(node -> !getModel().containsNode(node));
		Collection<View<CyNode>> views = new ArrayList<>();
		for (CyNode node : getModel().getNodeList())
			views.add(getNodeView(node));
		return views;
	}

	public Collection<View<CyEdge>> getEdgeViews() {
		edgeViews.keySet().removeIf(edge -> !getModel().containsEdge(edge));
		Collection<View<CyEdge>> views = new ArrayList<>();
		for (CyEdge edge : getModel().getEdgeList())
			views.add(getEdgeView(edge));
		return views;
	}

	public void updateView() {
		repaint.run();
	}
}
