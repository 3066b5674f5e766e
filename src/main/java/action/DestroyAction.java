package action;

import app.Plugin;
import app.Utils;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JOptionPane;

import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.model.CyNetwork;

/**
 * Deletes each network named Utils.NEW_NETWORK_NAME after the user confirms it, then clears the
 * plugin's stored nodes and run model.
 */
public class DestroyAction extends AbstractCyAction{
	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class


	public DestroyAction(String menuTitle,Plugin plugin){ 																					//a new action, receives the string which it's label is contains, and reference to plugin
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							//the action performed when clicked

		// Stays false only when no network has the name, and that case shows the warning below.
		boolean networkExists = false;																										//the default value that says, that a BioNSi network does not exist 
		Set<CyNetwork> networks = plugin.getCyNetworkManager().getNetworkSet(); 	    													// get all existing networks  	

		for (CyNetwork net : networks){
			if (net.getRow(net).get("name",String.class).equals(Utils.NEW_NETWORK_NAME)){ 										//check for each network if its name is the BioNSi network name

				networkExists = true; 																										//set networkExists to true, and see if the user really wants to eliminate the network

				String message = "You are about to delete this network".concat(".\nDo you wish to continue?");								//get user confirmation
				Integer confirmed = JOptionPane.showOptionDialog(
						plugin.getCySwingApplication().getJFrame(),
						new Object[] { message },
						"Confirm",
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, null, null); 		

				// showOptionDialog returns 0 (YES_OPTION) for Yes. No returns 1 and closing the
				// dialog returns -1, so both keep the network.
				if (confirmed == JOptionPane.YES_OPTION){ 																										// If the user confirmed				
					plugin.getCyNetworkManager().destroyNetwork(net); 																		// destroy the network itself									
					// These reset the state to empty. An empty run model is what
					// RunModelActionAsIs reads as "not configured".
					plugin.getNetworkFunctions().setGraphNodes(new LinkedHashMap<>());     										// free the network variables								
					plugin.getNetworkFunctions().setChosenRunModel(""); 							 										
				}										
			}
		}
		if (!networkExists){	
			JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "Couldn't find an open BioNSi network", "Huh?", JOptionPane.WARNING_MESSAGE); 				// Displays a warning if there is no BioNSi network		
		}
	}}
