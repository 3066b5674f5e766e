package action;

import app.Plugin;
import app.Utils;

import gui.stats.StatsDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.cytoscape.application.swing.AbstractCyAction;

/**
 * Stats submenu action that opens the modal StatsDialog when a network exists.
 */
public class RunStatsModelAction extends AbstractCyAction{

	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class

	public RunStatsModelAction(String menuTitle,Plugin plugin){
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL+"."+Utils.STATS_MODE_MENU_LABEL);
		this.plugin = plugin;

	}


	public void actionPerformed(ActionEvent e) { 																							//performs specific action once clicked
		if (Utils.getNet(plugin) != null){ 																									// if there is a network in this cytoscape session

			StatsDialog statDialog = new StatsDialog(plugin);  

			// Modality is set before setVisible(true), because showing a modal dialog blocks until
			// it is closed.
			statDialog.setModal(true);
			statDialog.setVisible(true);
		}
		else{ 
			JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "No network in current session.", "Warning", JOptionPane.WARNING_MESSAGE); // open a warning if user presses the run model button, but there is no active network.	
		}
	}


	public boolean isInToolBar(){
		return true;
	}

	public boolean isInMenuBar(){
		return true;
	}

}
