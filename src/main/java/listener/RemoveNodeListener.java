/*
 * Reacts to nodes about to be deleted from the app's own network. It first records them in the
 * plugin's shared removal collection, then takes regular and timed nodes out of the node map by
 * name, and only afterwards hands each dependency node still present to removeDependNode. Events
 * for any other network, or when no network is current, are ignored.
 */
package listener;

import app.Plugin;
import app.Utils;

import java.util.ArrayList;
import java.util.Collection;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.AboutToRemoveNodesEvent;
import org.cytoscape.model.events.AboutToRemoveNodesListener;

/**
 * Keeps the node map in step when nodes are deleted from the BioNSi network. The nodes are
 * recorded in plugin.getNodesToRemove() first, so RemoveEdgeListener knows which dependency
 * nodes are going away with them.
 */
public class RemoveNodeListener implements AboutToRemoveNodesListener {

    private Plugin plugin;

    public RemoveNodeListener(Plugin plugin) {
        this.plugin = plugin;
    }


    public void handleEvent(AboutToRemoveNodesEvent e) {
        CyNetwork net = Utils.getNet(plugin); // the current network
        // The network's own row carries its name, and only the network named
        // Utils.NEW_NETWORK_NAME is handled, so deletions elsewhere leave the node map untouched.
        if (net == null || !Utils.NEW_NETWORK_NAME.equals(net.getRow(net).get(CyNetwork.NAME, String.class)))
            return;

        // The getter hands out the live collection, so adding to it is seen by every listener.
        Collection<CyNode> nodesToRemove = plugin.getNodesToRemove();
        // The shared collection may not exist yet, so it is created once and stored on the plugin;
        // later events then add to that same collection.
        if (nodesToRemove == null) {
            nodesToRemove = new ArrayList<CyNode>();
            plugin.setNodesToRemove(nodesToRemove);
        }
        // Only nodes still in the network: a dependency node may already be gone with the edges
        // deleted just before it. A copy, because the removal methods below may remove nodes
        // themselves.
        Collection<CyNode> nodes = new ArrayList<CyNode>();
        for (CyNode node : e.getNodes()) {
            // An event may name a node twice, and the contains check keeps each node once in this
            // pass.
            if (net.containsNode(node) && !nodes.contains(node))
                nodes.add(node);
        }
        for (CyNode node : nodes) {
            // Nodes recorded by an earlier event are not added a second time.
            if (!nodesToRemove.contains(node))
                nodesToRemove.add(node);
        }

        // Regular and timed nodes leave the map first: a dependency node deleted together with
        // the source of its edge then drops that edge instead of recreating it.
        for (CyNode node : nodes) {
            if (!isDependNode(net, node))
                plugin.getNetworkFunctions().removeNodeRepr(net.getRow(node).get(CyNetwork.NAME, String.class));
        }
        // A dependency node gives back the plain edge, with its dependencies cleared.
        for (CyNode node : nodes) {
            // The node is checked again so that a dependency node that left the network during the
            // removals above is skipped.
            if (net.containsNode(node) && isDependNode(net, node))
                plugin.getNetworkFunctions().removeDependNode(node);
        }
    }

    /**
     * The node type column of the node's row decides, and a row with no value there is not a
     * dependency node.
     */
    private boolean isDependNode(CyNetwork net, CyNode node) {
        return Utils.NODE_TYPE_DEP.equals(net.getRow(node).get(Utils.NODE_TYPE, String.class));
    }
}
