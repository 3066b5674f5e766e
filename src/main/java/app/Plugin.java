/*
 * Holds the Cytoscape service references handed to the constructor, plus a few mutable switches
 * and a pending node collection, so that one shared object can pass them between the app's
 * classes. The constructor stores the services and builds a NetworkFunctions bound to this object.
 * The VisualStyleCreator is built lazily on first request, and the layout algorithm manager
 * arrives later through its own setter. The three dialog and delete switches start true and the
 * import switch starts false, and each changes only through its enable, disable or set method.
 */
package app;

import data.NetworkFunctions;

import gui.VisualStyleCreator;

import java.util.Collection;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * contains all the parameters that describe the running state of the plugin and
 * communicate between different classes
 */

public class Plugin {

	/**
	 * The Cytoscape service fields below, except the layout algorithm manager, are assigned only
	 * in the constructor and have no setters, so they keep the same references for the object's
	 * lifetime.
	 */
	private CyNetworkFactory cyNetworkFactory;
	private CyNetworkManager cyNetworkManager;
	private DialogTaskManager dialogTaskManager;
	private CyNetworkViewFactory cyNetworkViewFactory;
	private VisualMappingManager visualMappingManager;
	private VisualStyleFactory visualStyleFactory;
	private VisualMappingFunctionFactory visualMappingFunctionFactoryContinous;
	private VisualMappingFunctionFactory visualMappingFunctionFactoryDiscrete;
	private VisualMappingFunctionFactory visualMappingFunctionFactoryPassthrough;
	private CyApplicationManager cyApplicationManager;
	private CyNetworkViewManager cyNetworkViewManager;
	private CySwingApplication cySwingApplication;
	private CyLayoutAlgorithmManager cyLayoutAlgorithmManager;
	private NetworkFunctions networkFunc;
	private VisualStyleCreator vsCreator;
	private CyEventHelper cyEventHelper;
	private CyRootNetworkManager cyRootNetworkManager;
	private CySwingAppAdapter adapter;

	/**
	 * These switches are Boolean objects starting at true, and each has only an enable and a
	 * disable method that set it back to a fixed value, so nothing here ties one switch to
	 * another.
	 */
	private Boolean openAddNodeDialog = true;
	private Boolean openAddEdgeDialog = true;
	private Boolean regularDeleteEdge = true;
	/**
	 * Stays null until setNodesToRemove is called, and the setter keeps the caller's collection
	 * itself, so later changes to that collection show through the getter.
	 */
	private Collection<CyNode> nodesToRemove;

	/**
	 * Unlike the other switches, this one is changed through a plain setter that accepts any
	 * Boolean value.
	 */
	private Boolean isImportAction = false;

	/**
	 * Stores each passed service and creates the NetworkFunctions helper, but the layout algorithm
	 * manager is not a parameter and stays null until setCyLayoutAlgorithmManager runs.
	 */
	public Plugin(CyNetworkManager cyNetMgr, DialogTaskManager dialogTaskManager,
			VisualMappingManager vmmServiceRef, VisualStyleFactory visualStyleFactoryServiceRef,
			VisualMappingFunctionFactory vmfFactoryC,
			VisualMappingFunctionFactory vmfFactoryD,
			VisualMappingFunctionFactory vmfFactoryP,
			CyApplicationManager cyApplicationManager, CySwingApplication cySwingApplication,
			CyNetworkFactory cyNetFct, CyNetworkViewManager cyNetworkViewManager,
			CyNetworkViewFactory networkViewFactory, CyEventHelper cyEventHelper,
			CyRootNetworkManager cyRootNetworkManager, CySwingAppAdapter adapter) {

		this.cyNetworkFactory = cyNetFct;
		this.cyNetworkManager = cyNetMgr;
		this.dialogTaskManager = dialogTaskManager;
		this.cyNetworkViewFactory = networkViewFactory;
		this.visualMappingManager = vmmServiceRef;
		this.visualStyleFactory = visualStyleFactoryServiceRef;
		this.visualMappingFunctionFactoryContinous = vmfFactoryC;
		this.visualMappingFunctionFactoryDiscrete = vmfFactoryD;
		this.visualMappingFunctionFactoryPassthrough = vmfFactoryP;
		this.cyApplicationManager = cyApplicationManager;
		this.cyNetworkViewManager = cyNetworkViewManager;
		this.cySwingApplication = cySwingApplication;
		// NetworkFunctions receives this object before cyEventHelper, cyRootNetworkManager and
		// adapter are assigned on the next lines, so anything its constructor reads through those
		// getters is still null.
		this.networkFunc = new NetworkFunctions(this);
		this.cyEventHelper = cyEventHelper;
		this.cyRootNetworkManager = cyRootNetworkManager;
		this.adapter = adapter;

	}

	/**
	 * Creates the VisualStyleCreator with this object on the first call and returns that same
	 * instance on every later call.
	 */
	public VisualStyleCreator getVisualStyleCreator() {

		if (vsCreator == null) {
			vsCreator = new VisualStyleCreator(this);
		}
		return vsCreator;
	}

	public CySwingAppAdapter getAdapter() {
		return this.adapter;
	}

	public DialogTaskManager getDialogTaskManager() {
		return dialogTaskManager;
	}

	public CyApplicationManager getCyApplicationManager() {
		return cyApplicationManager;
	}

	/**
	 * Returns the field as it stands without creating it, so it gives null until
	 * getVisualStyleCreator has been called once.
	 */
	public VisualStyleCreator getVsCreator() {
		return vsCreator;
	}

	public CyNetworkManager getCyNetworkManager() {
		return this.cyNetworkManager;
	}
	
	public VisualMappingManager getVisualMappingManager() {
		return this.visualMappingManager;
	}
	
	public VisualStyleFactory getVisualStyleFactory() {
		return this.visualStyleFactory;
	}
	
	public VisualMappingFunctionFactory getVisualMappingFunctionFactoryContinous() {
		return this.visualMappingFunctionFactoryContinous;
	}
	
	public VisualMappingFunctionFactory getVisualMappingFunctionFactoryDiscrete() {
		return this.visualMappingFunctionFactoryDiscrete;
	}
	
	public VisualMappingFunctionFactory getVisualMappingFunctionFactoryPassthrough() {
		return this.visualMappingFunctionFactoryPassthrough;
	}
	
	public CySwingApplication getCySwingApplication() {
		return this.cySwingApplication;
	}
	
	public CyNetworkFactory getCyNetworkFactory() {
		return this.cyNetworkFactory;
	}
	
	public CyNetworkViewManager getCyNetworkViewManager() {
		return this.cyNetworkViewManager;
	}

	public CyNetworkViewFactory getNetworkViewFactory() {
		return this.cyNetworkViewFactory;
	}
	
	public NetworkFunctions getNetworkFunctions() {
		return this.networkFunc;
	}
	
	public CyEventHelper getCyEventHelper() {
		return this.cyEventHelper;
	}
	
	public CyRootNetworkManager getCyRootNetworkManager() {
		return this.cyRootNetworkManager;
	}
	
	/**
	 * Reports the current switch value; the edge dialog and regular delete switches below follow
	 * the same pattern of a getter with enable and disable methods.
	 */
	public Boolean shouldOpenNodeDialog() {
		return this.openAddNodeDialog;
	}
	
	public void disableOpenNodeDialog() {
		this.openAddNodeDialog = false;
	}
	
	public void enableOpenNodeDialog() {
		this.openAddNodeDialog = true;
	}
	
	public Boolean shouldOpenEdgeDialog() {
		return this.openAddEdgeDialog;
	}
	
	public void disableOpenEdgeDialog() {
		this.openAddEdgeDialog = false;
	}
	
	public void enableOpenEdgeDialog() {
		this.openAddEdgeDialog = true;
	}
	
	public Boolean shouldRegularDeleteEdge() {
		return this.regularDeleteEdge;
	}
	
	public void disableRegularDeleteEdge() {
		this.regularDeleteEdge = false;
	}
	
	public void enableRegularDeleteEdge() {
		this.regularDeleteEdge = true;
	}
	
	public Collection<CyNode> getNodesToRemove() {
		return this.nodesToRemove;
	}
	
	public void setNodesToRemove(Collection<CyNode> nodes) {
		this.nodesToRemove = nodes;
	}
	
	public Boolean isImportAction() {
		return this.isImportAction;
	}
	
	public void setIsImportAction(Boolean isImportAction) {
		this.isImportAction = isImportAction;
	}

	/**
	 * Returns null until setCyLayoutAlgorithmManager has been called, because the constructor does
	 * not set this field.
	 */
	public CyLayoutAlgorithmManager getCyLayoutAlgorithmManager() {
		return this.cyLayoutAlgorithmManager;
	}
	
	public void setCyLayoutAlgorithmManager(CyLayoutAlgorithmManager cyLayoutAlgorithmManager) {
		this.cyLayoutAlgorithmManager = cyLayoutAlgorithmManager;
	}
}
