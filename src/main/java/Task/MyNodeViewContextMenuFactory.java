/*
 * Adds an edit entry to the right-click menu of nodes; createMenuItem stores the clicked node, and
 * actionPerformed uses it when the entry is chosen. In a network named Utils.NEW_NETWORK_NAME,
 * ordinary nodes open the node dialog, while nodes of type Utils.NODE_TYPE_DEP open the edge
 * dialog for their first outgoing edge. In any other network the entry does nothing.
 */
package Task;

import app.Plugin;
import app.Utils;

import gui.edge.UpdateEdgeDialog;
import gui.node.UpdateNodeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public class MyNodeViewContextMenuFactory implements CyNodeViewContextMenuFactory, ActionListener {

    private CyNode node;
    private Plugin plugin;

    public MyNodeViewContextMenuFactory(Plugin plugin) {
		this.plugin = plugin;
    }

    @Override
    public CyMenuItem createMenuItem(CyNetworkView cyNetView, View<CyNode> viewCyNode) {
	JMenuItem menuItem = new JMenuItem(Utils.NODE_EDIT_MENU_LABEL);
	node = viewCyNode.getModel();
	menuItem.addActionListener(this);        
	CyMenuItem cyMenuItem = new CyMenuItem(menuItem, 0.0f);        
	return cyMenuItem;    
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	CyNetwork net = Utils.getNet(plugin);
	List<CyEdge> outEdge;

	if (net.getRow(net).get(CyNetwork.NAME, String.class).equals(Utils.NEW_NETWORK_NAME)) {
	    if (!net.getRow(node).get(Utils.NODE_TYPE, String.class).equals(Utils.NODE_TYPE_DEP)) {
		UpdateNodeDialog updateNodeDialog = new UpdateNodeDialog(plugin, node);
		updateNodeDialog.setVisible(true);
	    }else {
		// The first entry of the outgoing list is used, so a node of this type needs at least one
		// outgoing edge; an empty list makes get(0) throw.
		outEdge = net.getAdjacentEdgeList(node, CyEdge.Type.OUTGOING);
		UpdateEdgeDialog updateEdgeDialog = new UpdateEdgeDialog(plugin, outEdge.get(0));
		updateEdgeDialog.setVisible(true);
	    }
	}
    }                   
}
