package action;

import app.Plugin;
import app.Utils;

import gui.results.BeforeResultsDialog;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.cytoscape.application.swing.AbstractCyAction;

/**
 * Toolbar and menu action that opens BeforeResultsDialog when a network exists.
 */
public class RunModelAction extends AbstractCyAction {


	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class


	public RunModelAction(String menuTitle,Plugin plugin){
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL);
		// The icon is loaded from the classpath. If the image is absent, getResource returns null
		// and the ImageIcon constructor throws.
		ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/graphIcon.png"));
		putValue(LARGE_ICON_KEY, icon);
		this.plugin = plugin;

	}


	public void actionPerformed(ActionEvent e) { 																							//performs specific action once clicked
		if (Utils.getNet(plugin) != null){ 																									// if there is a network in this cytoscape session
			BeforeResultsDialog optDialog = new BeforeResultsDialog(plugin); 																// initiate the "before running" dialog
			optDialog.setModal(true); 
		}
		else{    
			JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "No network in current session.", "Warning", JOptionPane.WARNING_MESSAGE); // open a warning if user presses the run model button, but there is no active network.

		}

	}

	/**
	 * Returning true from both puts the action in the toolbar as well as the menu.
	 */
	public boolean isInToolBar(){
		return true;
	}

	public boolean isInMenuBar(){
		return true;
	}
}
