package action;

import app.Plugin;
import app.Utils;

import gui.network.EditNetworkDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.cytoscape.application.swing.AbstractCyAction;

/**
 * Edit-network submenu item that opens EditNetworkDialog for the current network.
 */
public class EditNetworkAction extends AbstractCyAction {

	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													// the reference to main plugin class


	public EditNetworkAction(String menuTitle,Plugin plugin){
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL+"."+Utils.EDIT_NETWORK);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							// set action when user presses "Edit network"
		// The dialog is only built when Utils.getNet returns a network. Otherwise the user only
		// gets a warning.
		if (Utils.getNet(plugin) != null){
			EditNetworkDialog dialog = new EditNetworkDialog(plugin); 		 																// initialize Edit Network Dialog									
			dialog.setVisible(true);
		}
		else{
			JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "No network in current session.", "Warning", JOptionPane.WARNING_MESSAGE); // open a warning if user presses the edit network button, but there is no active network.				
		}
	}


}
