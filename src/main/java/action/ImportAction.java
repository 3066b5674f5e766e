package action;

import app.Plugin;
import app.Utils;

import java.awt.event.ActionEvent;
import java.util.Set;

import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.model.CyNetwork;

/**
 * Imports a network from a single file, but only when no network named NEW_NETWORK_NAME exists
 * yet.
 */
public class ImportAction extends AbstractCyAction {

	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class


	public ImportAction(String menuTitle,Plugin plugin){ 																					//a new action, receives the string which it's label is contains, and reference to plugin
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL+"."+Utils.FILE_OPERATIONS_LABEL);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							//the action performed when clicked

		Set<CyNetwork> networks = plugin.getCyNetworkManager().getNetworkSet(); 	    													// get all existing networks  

		boolean exists = Utils.checkIfNetworkExists(networks, plugin);																		// check if the "BioNSi_Network" already exists. Relevant if this is a chosen action
		if (! exists){
			// The flag is true only while inputFileDialog runs. It is cleared right after, so
			// other uses of the same dialog see false.
			plugin.setIsImportAction(true); 																								// Set this flag to true, so fileImportDialog will know, that it needs to create a network from the file
			Utils.inputFileDialog(plugin); 																									// open import dialog
			plugin.setIsImportAction(false); 																								// set this flag back to false, for later uses
		}
	}
}
