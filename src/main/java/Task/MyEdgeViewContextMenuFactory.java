/*
 * Adds an edit entry to the right-click menu of edges and opens an edge dialog when it is chosen.
 * createMenuItem stores the clicked edge in a field that actionPerformed later reads, so the two
 * calls must come in that order. The dialog therefore acts on the edge whose menu was built last.
 * Nothing happens unless the current network carries the name in Utils.NEW_NETWORK_NAME.
 */
package Task;

import app.Plugin;
import app.Utils;

import gui.edge.UpdateEdgeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyMenuItem;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

public class MyEdgeViewContextMenuFactory implements CyEdgeViewContextMenuFactory, ActionListener {

	private CyEdge edge;
	private Plugin plugin;
	
    public MyEdgeViewContextMenuFactory(Plugin plugin) {    	
    	this.plugin = plugin;
    }
    
    @Override
    public CyMenuItem createMenuItem(CyNetworkView netView, View<CyEdge> edgeView) {
    	JMenuItem menuItem = new JMenuItem(Utils.EDGE_EDIT_MENU_LABEL);
    	edge = edgeView.getModel();
		menuItem.addActionListener(this);        
        CyMenuItem cyMenuItem = new CyMenuItem(menuItem, 0.0f);        
        return cyMenuItem;    
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		CyNetwork net = Utils.getNet(plugin);
		List<CyEdge> outEdge;
		
		if (net.getRow(net).get(CyNetwork.NAME, String.class).equals(Utils.NEW_NETWORK_NAME)) {
			// For an edge of the condition type, the dialog edits the first outgoing edge of its
			// target node instead. That node needs at least one outgoing edge, or get(0) throws.
			if(!net.getRow(edge).get(Utils.EDGE_TYPE, String.class).equals(Utils.EDGE_TYPE_CONDITION)){
				UpdateEdgeDialog updateEdgeDialog = new UpdateEdgeDialog(plugin, edge);
				updateEdgeDialog.setVisible(true);
			}else {
				outEdge = net.getAdjacentEdgeList(edge.getTarget(), CyEdge.Type.OUTGOING);
				UpdateEdgeDialog updateEdgeDialog = new UpdateEdgeDialog(plugin, outEdge.get(0));
				updateEdgeDialog.setVisible(true);
			}
		}
	}   
}
