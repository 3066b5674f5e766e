/*
 * Handles nodes removed from the current network, but only when that network is the BioNSi one. It
 * prunes the shared to-remove collection, which RemoveEdgeListener reads to tell dependency nodes
 * being deleted from the ones that stay.
 */
package listener;

import app.Plugin;
import app.Utils;

import java.util.Collection;
import java.util.Iterator;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.RemovedNodesEvent;
import org.cytoscape.model.events.RemovedNodesListener;

/**
 * Once nodes are gone from the BioNSi network, forgets them in plugin.getNodesToRemove(). Nodes
 * whose removal is still under way (an outer removal that triggered this one) stay listed.
 */
public class AfterNodeRemovalListener implements RemovedNodesListener {

    private Plugin plugin;

    public AfterNodeRemovalListener(Plugin plugin) {
        this.plugin = plugin;
    }


    public void handleEvent(RemovedNodesEvent e) {
        CyNetwork net = Utils.getNet(plugin); // the current network
        // Other networks are ignored, and so is a network whose name column is empty.
        if (net == null || !Utils.NEW_NETWORK_NAME.equals(net.getRow(net).get(CyNetwork.NAME, String.class)))
            return;

        Collection<CyNode> nodesToRemove = plugin.getNodesToRemove();
        if (nodesToRemove == null)
            return;
        Iterator<CyNode> it = nodesToRemove.iterator();
        while (it.hasNext()) {
            // A node still in the network keeps its place, so later events of the outer removal
            // still see it as leaving.
            if (!net.containsNode(it.next()))
                it.remove();
        }
    }
}
