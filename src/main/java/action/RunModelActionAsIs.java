package action;

import app.Plugin;
import app.Utils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.cytoscape.application.swing.AbstractCyAction;

/**
 * Reruns the simulation using the stored run model, upper bound and step count, under a new
 * numbered tab name.
 */
public class RunModelActionAsIs extends AbstractCyAction {

	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class

	public RunModelActionAsIs(String menuTitle,Plugin plugin){ 																				//a new action, receives the string which it's label is contains, and reference to plugin
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL);
		ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/replay-button-over.png"));
		putValue(LARGE_ICON_KEY, icon);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							// The function that handles the event when the RunModelActionAsIs action is chosen.	

		if (Utils.getNet(plugin) != null){  																								// if there is a network in this cytoscape session

			String chosenRunModel = plugin.getNetworkFunctions().getChosenRunModel();																				// retrieve the settings that were input
			
			// An empty run model means nothing has been configured yet. DestroyAction resets it to
			// empty.
			if (chosenRunModel.isEmpty()){ 																																	// make sure the user inserted the parameters
				JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "Simulation parameters haven't been configured yet.", "Warning", JOptionPane.WARNING_MESSAGE); 
			}

			else{	
						
				String tabName = plugin.getNetworkFunctions().getTabName();
				
				// The new name is stored before the run, so the next rerun increments from it.
				String newTabName = updateTabName(tabName); 
				
				plugin.getNetworkFunctions().setTabName(newTabName);

				int upperBound = plugin.getNetworkFunctions().getUpperBound();

				int numSteps = plugin.getNetworkFunctions().getNumSteps();
				
				plugin.getNetworkFunctions().runningModel(upperBound, chosenRunModel, numSteps,newTabName);
				
				
			}

		}
		else{
			JOptionPane.showMessageDialog(plugin.getCySwingApplication().getJFrame(), "No network in current session.", "Warning", JOptionPane.WARNING_MESSAGE); // open a warning if user presses the execute model button with no network			
		}
	}

	/**
	 * Adds or increments a "#n" suffix, e.g. "Run" becomes "Run#1" and "Run#1" becomes "Run#2".
	 */
	public String updateTabName(String tabName){

		String newTabName;
		
		if (tabName.contains("#")){
			// Text between the first and second "#" must be a plain integer, or parseInt throws.
			// Anything after a second "#" is dropped.
			String[] tmp = tabName.split("#");
			int num = Integer.parseInt(tmp[1]);
			num++;
			newTabName = tmp[0] + "#" + Integer.toString(num);
		}
		
		else{
			newTabName = tabName+"#1";
		}
		
		return newTabName;
	}


	public boolean isInToolBar(){
		return true;
	}

	public boolean isInMenuBar(){
		return true;
	}
}
