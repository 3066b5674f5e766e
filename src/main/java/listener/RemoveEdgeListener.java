/*
 * Runs before edges leave the current network, while their rows and endpoints can still be read,
 * and only for the network named NEW_NETWORK_NAME. For each edge it applies one update to the
 * plugin's network functions: through a dependency node that stays, or through the target node if
 * that node is still in the graph map. The regular-delete flag set by EdgeEventsListener skips one
 * whole event. The nodes-to-remove collection kept by AfterNodeRemovalListener tells which
 * dependency nodes are leaving.
 */
package listener;

import app.Plugin;
import app.Utils;

import java.util.ArrayList;
import java.util.Collection;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.AboutToRemoveEdgesEvent;
import org.cytoscape.model.events.AboutToRemoveEdgesListener;

/**
 * Keeps the node map in step when edges are deleted from the BioNSi network, whether the user
 * deletes them or they go with a deleted node.
 */
public class RemoveEdgeListener implements AboutToRemoveEdgesListener {

    private Plugin plugin;

    public RemoveEdgeListener(Plugin plugin) {
        this.plugin = plugin;
    }


    public void handleEvent(AboutToRemoveEdgesEvent e) {
        CyNetwork net = Utils.getNet(plugin); // the current network
        if (net == null || !Utils.NEW_NETWORK_NAME.equals(net.getRow(net).get(CyNetwork.NAME, String.class)))
            return;

        // The edge refused by WarningDialog never entered the node map, so its removal is
        // skipped once, and regular deletes are turned back on.
        if (!plugin.shouldRegularDeleteEdge()) {
            plugin.enableRegularDeleteEdge();
            return;
        }

        // A copy, because the removal methods below may remove edges and nodes themselves.
        Collection<CyEdge> edges = new ArrayList<CyEdge>(e.getEdges());
        for (CyEdge edge : edges) {
            // An edge already removed while handling an earlier edge of this event (with the
            // dependency node it touched) needs nothing more.
            if (!net.containsEdge(edge))
                continue;

            CyNode source = edge.getSource();
            CyNode target = edge.getTarget();
            // The source is tested first, so an edge between two kept dependency nodes is handled
            // once, through its source.
            if (isDependNodeKept(net, source)) {
                // from a dependency node to the target of its edge
                plugin.getNetworkFunctions().removeEdgeReprByDependNode(source, edge);
            }
            else if (isDependNodeKept(net, target)) {
                // from the source of the edge, or from a rule's node, to a dependency node
                plugin.getNetworkFunctions().removeEdgeReprByDependNode(target, edge);
            }
            else {
                // A target no longer in the map took its incoming edges with it.
                String targetName = net.getRow(target).get(CyNetwork.NAME, String.class);
                // The name is read from the node row; a null name, or one absent from
                // getGraphNodes, leaves the map unchanged.
                if (targetName != null && plugin.getNetworkFunctions().getGraphNodes().containsKey(targetName))
                    plugin.getNetworkFunctions().removeEdgeReprByTargetNode(targetName, edge);
            }
        }
    }

    /**
     * @return true for a dependency node that is not itself being removed; a removed one is
     * handled by RemoveNodeListener.
     */
    private boolean isDependNodeKept(CyNetwork net, CyNode node) {
        if (!Utils.NODE_TYPE_DEP.equals(net.getRow(node).get(Utils.NODE_TYPE, String.class)))
            return false;
        Collection<CyNode> nodesToRemove = plugin.getNodesToRemove();
        // With no collection to consult, every dependency node counts as kept.
        return nodesToRemove == null || !nodesToRemove.contains(node);
    }
}
