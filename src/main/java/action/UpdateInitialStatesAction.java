package action;

import app.Plugin;
import app.Utils;

import java.awt.event.ActionEvent;

import org.cytoscape.application.swing.AbstractCyAction;

/**
 * Edit-network menu item that hands off to Utils.updateInitialStates. Unlike the other actions, it
 * does no network check here.
 */
public class UpdateInitialStatesAction extends AbstractCyAction {

	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													// the reference to main plugin class


	public UpdateInitialStatesAction(String menuTitle,Plugin plugin){
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL+"."+Utils.EDIT_NETWORK);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							// update the initial states of the network
		Utils.updateInitialStates(plugin);
	}
}
