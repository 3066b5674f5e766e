package action;

import Task.AddTableColumnTaskFactory;

import app.Plugin;
import app.Utils;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Set;

import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.TaskIterator;

/**
 * Creates the plugin's network with its annotation column and visual style, then hides the docked
 * table panel.
 */
public class StartAction extends AbstractCyAction {

	private static final long serialVersionUID = 1L;
	private Plugin plugin; 																													//receive the reference to the main plugin class
	private CytoPanel cytoPanelTable;																										// the pane that will host the graph/table																									

	public StartAction(String menuTitle,Plugin plugin){
		super(menuTitle);
		setPreferredMenu(Utils.MAIN_MENU_LABEL);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) { 																							//performs specific action once clicked

		createNetwork(plugin); 																												// create the BioNSi network


		cytoPanelTable = plugin.getCySwingApplication().getCytoPanel(CytoPanelName.SOUTH); 												// get the table from the SOUTH

		// if the table panel is docked, hide it
		if (cytoPanelTable.getState()==CytoPanelState.DOCK){
			cytoPanelTable.setState(CytoPanelState.HIDE);
		}

	}

	/**
	 * Does nothing when a network named NEW_NETWORK_NAME exists, so repeated calls create at most
	 * one network.
	 */
	public static void createNetwork(Plugin plugin){

		Set<CyNetwork> networks = plugin.getCyNetworkManager().getNetworkSet(); 	    													// get all existing networks     

		boolean networkExists = Utils.checkIfNetworkExists(networks,plugin);																// check if the "BioNSi_Network" already exists. Relevant if this is a chosen action

		if (! networkExists){	

			CyNetwork network = plugin.getCyNetworkFactory().createNetwork(); 																// create a new network
			// DestroyAction finds the network by this exact name, so it must equal
			// Utils.NEW_NETWORK_NAME.
			network.getRow(network).set("name", Utils.NEW_NETWORK_NAME); 																	// set the name of the network to already defined variable
			// The network is registered before the column task and view are created, which both
			// operate on it.
			plugin.getCyNetworkManager().addNetwork(network); 																				// the network has been generated and added to the network manager

			// create a new network column that will store the annotation
			AddTableColumnTaskFactory addTableColumnTaskFactory = new AddTableColumnTaskFactory(plugin);  									// initiate the task to create a new network column.
			TaskIterator it = addTableColumnTaskFactory.createTaskIterator();   															// generate an instance of the different tasks that will have to be done to create the column
			plugin.getDialogTaskManager().execute(it); 																						// this will display a window that updates the user about the status of the process
		
			CyNetworkView view = getNetworkView(network,plugin);
			
			updateVisualStyle(plugin,view,network);
			

			
		}
	} 
	
	/**
	 * Sets the plugin's style as the view's style and applies it. updateView then redraws the view
	 * with the result.
	 */
	public static void updateVisualStyle(Plugin plugin,CyNetworkView view,CyNetwork network){
		// get the visual style with the defined colors
		VisualStyle vs = plugin.getVisualStyleCreator().getVisualStyle(); 															
		plugin.getVisualMappingManager().setVisualStyle(vs, view); 
		vs.apply(view); 																															// apply the visual style on the network view
		view.updateView();
	}
	
	/**
	 * Returns the first existing view of the network. If there is none, it creates one and
	 * registers it with the view manager so it is displayed.
	 */
	public static CyNetworkView getNetworkView(CyNetwork network,Plugin plugin){
		// reuse an existing network view, or create one:
		Collection<CyNetworkView> views = plugin.getCyNetworkViewManager().getNetworkViews(network);
		CyNetworkView view;
		
		if (!views.isEmpty()){
			view = views.iterator().next();
		}
		else{
			view = plugin.getNetworkViewFactory().createNetworkView(network);
			plugin.getCyNetworkViewManager().addNetworkView(view);
		}
		
		return view;
	}
}
