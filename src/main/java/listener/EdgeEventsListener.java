/*
 * Reacts to edges added to the current network, but only when it is the network named
 * NEW_NETWORK_NAME. A user-drawn edge gets a warning if it touches a dependency node, and
 * otherwise the dialog that sets its properties. Edges added during an import, or while the edge
 * dialog is switched off, pass without a dialog. This listener shares two plugin flags with
 * RemoveEdgeListener and with the plugin's own edge code: the open-edge-dialog flag and the
 * regular-delete flag.
 */
package listener;

import app.Plugin;
import app.Utils;

import gui.edge.NewEdgeDialog;
import gui.edge.WarningDialog;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.AddedEdgesEvent;
import org.cytoscape.model.events.AddedEdgesListener;

/**
 * Opens the new edge dialog for an edge the user draws in the BioNSi network, the way
 * NodeEventsListener does for nodes.
 */
public class EdgeEventsListener implements AddedEdgesListener {

    private Plugin plugin;

    public EdgeEventsListener(Plugin plugin) {
        this.plugin = plugin;
    }


    public void handleEvent(AddedEdgesEvent e) {
        CyNetwork net = Utils.getNet(plugin); // the current network
        // An empty batch gives no edge to show.
        if (net == null || e.getPayloadCollection().isEmpty())
            return;
        // only react to edges added to the network being built by hand
        if (Utils.NEW_NETWORK_NAME.equals(net.getRow(net).get(CyNetwork.NAME, String.class))) {
            // During an import the else branch runs as well, so the dialog flag is also switched
            // back on after imported edges.
            if (plugin.shouldOpenEdgeDialog() && !plugin.isImportAction()) {
                // Only the first edge of the batch gets a dialog.
                CyEdge newEdge = e.getPayloadCollection().iterator().next();
                // An edge removed again before the event was delivered needs no dialog.
                if (!net.containsEdge(newEdge))
                    return;
                // Each endpoint's type comes from the NODE_TYPE column of its node row.
                String sourceType = net.getRow(newEdge.getSource()).get(Utils.NODE_TYPE, String.class);
                String targetType = net.getRow(newEdge.getTarget()).get(Utils.NODE_TYPE, String.class);
                if (Utils.NODE_TYPE_DEP.equals(sourceType) || Utils.NODE_TYPE_DEP.equals(targetType)) {
                    // Dependencies are edited through the edge dialog, so an edge drawn to or
                    // from a dependency node is refused. The warning's Ok removes it; turning off
                    // the regular delete makes RemoveEdgeListener leave the node map alone for
                    // that one removal. It is turned off before the dialog shows, so it holds
                    // even if the dialog is answered at once.
                    plugin.disableRegularDeleteEdge();
                    WarningDialog warningDialog = new WarningDialog(plugin, newEdge);
                    warningDialog.setVisible(true);
                }
                else {
                    NewEdgeDialog newEdgeDialog = new NewEdgeDialog(plugin, newEdge);
                    newEdgeDialog.setVisible(true);
                }
            }
            else {
                // Edges the plugin adds itself come with the dialog turned off; skipping them
                // turns it back on, so the next edge the user draws opens it.
                plugin.enableOpenEdgeDialog();
            }
        }
    }
}
