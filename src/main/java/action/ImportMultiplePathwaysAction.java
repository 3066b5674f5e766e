package action;

import app.Plugin;
import app.Utils;

import java.awt.event.ActionEvent;
import java.util.Set;

import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.model.CyNetwork;

/**
 * Imports several pathways from a folder chosen by the user. This is skipped when the plugin's
 * network already exists.
 */
public class ImportMultiplePathwaysAction extends AbstractCyAction{

	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class

	public ImportMultiplePathwaysAction(String menuTitle,Plugin plugin){ 																	//a new action, receives the string which it's label is contains, and reference to plugin
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL+"."+Utils.FILE_OPERATIONS_LABEL);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							// The function that handles the event when the import multiple action is executed

		Set<CyNetwork> networks = plugin.getCyNetworkManager().getNetworkSet(); 	    													// get all existing networks     

		boolean exists = Utils.checkIfNetworkExists(networks,plugin); 																		// check if the "BioNSi_Network" already exists. Relevant if this is a chosen action

		if (! exists){ 																														// if the "BioNSi_Network" does not already exist

			// Same flag as ImportAction: it is set around the folder dialog and cleared
			// afterwards, so later uses of the dialog see false.
			plugin.setIsImportAction(true); 																								// mark that this is an import action

			Utils.getFolderForMultipleImportsDialog(plugin); 																						// Import the multiple pathways

			plugin.setIsImportAction(false); 																								// set this flag back to false, for later uses
			
		}
	}
}
