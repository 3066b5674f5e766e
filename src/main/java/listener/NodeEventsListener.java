/*
 * Opens a NewNodeDialog for one added node when nodes are added to the network whose name equals
 * Utils.NEW_NETWORK_NAME, unless the plugin disables the dialog or is importing, in which case it
 * calls enableOpenNodeDialog.
 */
package listener;

import app.Plugin;
import app.Utils;

import gui.node.NewNodeDialog;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.AddedNodesEvent;
import org.cytoscape.model.events.AddedNodesListener;

public class NodeEventsListener implements AddedNodesListener {

    private Plugin plugin;

    private int count = 0;

    public NodeEventsListener(Plugin plugin) {
        this.plugin = plugin;
    }


    public void handleEvent(AddedNodesEvent e) {
        CyNetwork net = Utils.getNet(plugin); // the current network
        // only react to nodes added to the network being built by hand
        if (net.getRow(net).get(CyNetwork.NAME, String.class).equals(Utils.NEW_NETWORK_NAME)) {
            if (plugin.shouldOpenNodeDialog() && !plugin.isImportAction()) {
                // Only one node of the batch gets a dialog; next() throws NoSuchElementException
                // if the payload is empty.
                CyNode newNode = e.getPayloadCollection().iterator().next();
                NewNodeDialog newNodeDialog = new NewNodeDialog(plugin, newNode);
                newNodeDialog.setVisible(true);
                count++;
            }
            else {
                // Reached for each suppressed addition in the matching network.
                plugin.enableOpenNodeDialog();
            }
        }
    }
}
