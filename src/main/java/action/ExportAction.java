package action;

import app.Plugin;
import app.Utils;

import data.Node;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JOptionPane;

import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;

/**
 * Saves the plugin's node map to a file chosen by the user, after copying each node's on-screen
 * position into it.
 */
public class ExportAction extends AbstractCyAction {
	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class

	public ExportAction(String menuTitle,Plugin plugin){ 																					//a new action, receives the string which it's label is contains, and reference to plugin
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL+"."+Utils.FILE_OPERATIONS_LABEL);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							// The function that handles the event when the export action is executed


		if (Utils.getNet(plugin) != null){  																								// if there is a network in this cytoscape session

			HashMap<String, Node> nodes = plugin.getNetworkFunctions().getGraphNodes(); 													// get all the nodes in the BioNSi network

			//get the locations of all nodes and update the node object so they can be saved in the file later.
			for (Node n : nodes.values()){
				CyNetworkView networkView= plugin.getCyApplicationManager().getCurrentNetworkView();
				// Each Node is matched to its CyNode by name, and coordinates come from the
				// current network view.
				View<CyNode> nodeView = networkView.getNodeView(plugin.getNetworkFunctions().getCyNodeFromName(n.getNodeName())); 			// get the original cynode object from the node found in the node annotation
				n.setX_location(nodeView.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION));
				n.setY_location(nodeView.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION));

			}

			// create the string for the output file
			String outString = Utils.createStringFromGraph(nodes); 																			// see Utils class for method description

			//create export dialog and save the data in the output file
			Utils.createOutFileDialog(outString); 																							// see Utils class for method description.

		}

		else{
			JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "No network in current session.", "Warning", JOptionPane.WARNING_MESSAGE); // open a warning if user presses the export network button, but there is no active network.			
		}
	}
}
