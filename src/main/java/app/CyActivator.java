/*
 * Starts the app inside Cytoscape. The constructor pulls the desktop's services out of the service
 * registrar and bundles them into a single Plugin object. It then registers menu actions, event
 * listeners, and node and edge context-menu factories, each built around that same Plugin. So
 * every registered object reaches the network, view, styling and task services through the shared
 * Plugin instead of looking them up itself. All of this happens once, in the constructor.
 */
package app;

import Task.MyEdgeViewContextMenuFactory;
import Task.MyNodeViewContextMenuFactory;

import action.DestroyAction;
import action.EditNetworkAction;
import action.ExportAction;
import action.ImportAction;
import action.ImportMultiplePathwaysAction;
import action.RunModelAction;
import action.RunModelActionAsIs;
import action.RunStatsModelAction;
import action.RunTimedStatsModelAction;
import action.StartAction;
import action.UpdateInitialStatesAction;

import java.util.Properties;

import listener.AfterNodeRemovalListener;
import listener.EdgeEventsListener;
import listener.NodeEventsListener;
import listener.RemoveEdgeListener;
import listener.RemoveNodeListener;
import listener.SaveRestoreStateFile;

import org.cytoscape.app.swing.AbstractCySwingApp;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CyEdgeViewContextMenuFactory;
import org.cytoscape.application.swing.CyNodeViewContextMenuFactory;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Extending AbstractCySwingApp means Cytoscape calls this constructor with the adapter, whose
 * service registrar supplies every service used below.
 */
public class CyActivator extends AbstractCySwingApp {
    /**
     * Lookups come before registrations because the Plugin has to exist, holding all its services,
     * before any action, listener or menu factory is constructed with it.
     */
    public CyActivator(CySwingAppAdapter adapter) {
        super(adapter);

        // Get the Application Manager service from OSGI
        CyApplicationManager cyApplicationManagerService = adapter.getCyServiceRegistrar().getService(CyApplicationManager.class);
        // Get the Network Manager service from OSGI
        CyNetworkManager cyNetworkManagerService =
                adapter.getCyServiceRegistrar().getService(CyNetworkManager.class);
        
        // Get Dialog Task Manager service
        DialogTaskManager dialogTaskManagerService = adapter.getCyServiceRegistrar().getService(DialogTaskManager.class);
        
        CySwingApplication cySwingApplication = adapter.getCyServiceRegistrar().getService(CySwingApplication.class);

        // The visual mapping manager, the style factory and the three mapping-function factories
        // are only handed on to Plugin; this class never uses them itself.
        VisualMappingManager vmmServiceRef = adapter.getCyServiceRegistrar().getService(VisualMappingManager.class);

        VisualStyleFactory visualStyleFactoryServiceRef =
                adapter.getCyServiceRegistrar().getService(VisualStyleFactory.class);

        // Several VisualMappingFunctionFactory services are registered, one per mapping kind, so
        // an OSGi filter on the mapping.type property selects the passthrough one; without a
        // filter any one of them could be returned.
        VisualMappingFunctionFactory vmfFactoryP = adapter.getCyServiceRegistrar().getService(VisualMappingFunctionFactory.class, "(mapping.type=passthrough)");

        VisualMappingFunctionFactory vmfFactoryD = adapter.getCyServiceRegistrar().getService(VisualMappingFunctionFactory.class, "(mapping.type=discrete)");

        VisualMappingFunctionFactory vmfFactoryC = adapter.getCyServiceRegistrar().getService(VisualMappingFunctionFactory.class, "(mapping.type=continuous)");

        CyNetworkFactory cyNetFactory = adapter.getCyServiceRegistrar().getService(CyNetworkFactory.class);

        CyNetworkViewManager cyNetViewManager = adapter.getCyServiceRegistrar().getService(CyNetworkViewManager.class);

        CyNetworkViewFactory cyNetViewFactory = adapter.getCyServiceRegistrar().getService(CyNetworkViewFactory.class);
        
        CyEventHelper cyEventHelper = adapter.getCyServiceRegistrar().getService(CyEventHelper.class);
        
        CyRootNetworkManager cyRootNetworkManager = adapter.getCyServiceRegistrar().getService(CyRootNetworkManager.class);

        // The factories are fetched as passthrough, discrete, continuous but passed as continuous
        // (vmfFactoryC), discrete (vmfFactoryD), passthrough (vmfFactoryP). All three share one
        // type, so swapping them here would still compile while giving Plugin the wrong factory.
        Plugin thisPlugin = new Plugin(cyNetworkManagerService,dialogTaskManagerService,vmmServiceRef,visualStyleFactoryServiceRef,vmfFactoryC,
                vmfFactoryD,vmfFactoryP,cyApplicationManagerService,cySwingApplication,cyNetFactory,cyNetViewManager,cyNetViewFactory,cyEventHelper,cyRootNetworkManager,adapter);

        //create the Action object to be added to cytoscape menu and pass the
        //plugin object reference to the Action object
        StartAction action = new StartAction(Utils.BUILD_NETWORK_MENU_LABEL, thisPlugin);
        //add create and add the action to the main cytoscape menu
        adapter.getCyServiceRegistrar().registerService(action,CyAction.class, new Properties());

        // Each action takes its menu label from a Utils constant plus the shared Plugin, and is
        // registered as a CyAction service with empty Properties, so no extra service metadata is
        // attached.
        RunModelAction action2 = new RunModelAction(Utils.RUN_MODEL_MENU_LABEL, thisPlugin);
        //add create and add the action to the main cytoscape menu
        adapter.getCyServiceRegistrar().registerService(action2,CyAction.class, new Properties());
        
        RunModelActionAsIs action3 = new RunModelActionAsIs(Utils.RUN_MODEL_As_Is_MENU_LABEL, thisPlugin);
        //add create and add the action to the main cytoscape menu
        adapter.getCyServiceRegistrar().registerService(action3,CyAction.class, new Properties());
        
        
        RunStatsModelAction action4 = new RunStatsModelAction(Utils.NORMAL_STATS_MENU_LABEL, thisPlugin);
        //add create and add the action to the main cytoscape menu
        adapter.getCyServiceRegistrar().registerService(action4, CyAction.class, new Properties());
        
        RunTimedStatsModelAction action5 = new RunTimedStatsModelAction(Utils.TIMED_STATS_MENU_LABEL, thisPlugin);
        //add create and add the action to the main cytoscape menu
        adapter.getCyServiceRegistrar().registerService(action5, CyAction.class, new Properties());


        // Importing one pathway, importing several pathways and exporting are registered exactly
        // like the run actions above.
        ImportAction action6 = new ImportAction(Utils.IMPORT_MENU_LABEL,thisPlugin);
        adapter.getCyServiceRegistrar().registerService(action6, CyAction.class, new Properties());

        ImportMultiplePathwaysAction action7 = new ImportMultiplePathwaysAction(Utils.IMPORT_MULTIPLE_PATHWAYS_LABEL,thisPlugin);
        adapter.getCyServiceRegistrar().registerService(action7, CyAction.class, new Properties());
        
        
        ExportAction action8 = new ExportAction(Utils.EXPORT_MENU_LABEL,thisPlugin);
        adapter.getCyServiceRegistrar().registerService(action8, CyAction.class, new Properties());
        
        // The edit-mode action follows the same pattern, sharing the Plugin and so whatever state
        // the other actions change in it.
        EditNetworkAction action9 = new EditNetworkAction (Utils.EDIT_MODE_MENU_LABEL,thisPlugin);
        adapter.getCyServiceRegistrar().registerService(action9, CyAction.class, new Properties());
        
        
        // UpdateInitialStatesAction is registered before DestroyAction even though its variable is
        // numbered action11; the registrar sees only the call order, not the variable names.
        UpdateInitialStatesAction action11 = new UpdateInitialStatesAction (Utils.UPDATE_INITIAL_STATES_MENU_LABEL,thisPlugin);
        adapter.getCyServiceRegistrar().registerService(action11,CyAction.class,new Properties());
        
        
        DestroyAction action10 = new DestroyAction(Utils.DESTROY_NETWORK_MENU_LABEL, thisPlugin);
        //add create and add the action to the main cytoscape menu
        adapter.getCyServiceRegistrar().registerService(action10,CyAction.class, new Properties());
        
 
        // Listeners use registerAllServices rather than registerService, which registers the
        // object under every interface its class implements. Each handler therefore receives the
        // events of whichever listener interfaces it implements, without their being named here.
        NodeEventsListener handler1 = new NodeEventsListener(thisPlugin);
        adapter.getCyServiceRegistrar().registerAllServices(handler1, new Properties());
        
        EdgeEventsListener handler2 = new EdgeEventsListener(thisPlugin);
        adapter.getCyServiceRegistrar().registerAllServices(handler2, new Properties());
        
        RemoveNodeListener handler3 = new RemoveNodeListener(thisPlugin);
        adapter.getCyServiceRegistrar().registerAllServices(handler3, new Properties());
        
        RemoveEdgeListener handler4 = new RemoveEdgeListener(thisPlugin);
        adapter.getCyServiceRegistrar().registerAllServices(handler4, new Properties());
        
        // Registered the same way as the event listeners, so the interfaces implemented by
        // SaveRestoreStateFile decide which events reach it.
        SaveRestoreStateFile handler5 = new SaveRestoreStateFile(thisPlugin);
        adapter.getCyServiceRegistrar().registerAllServices(handler5, new Properties());
        
        AfterNodeRemovalListener handler6 = new AfterNodeRemovalListener(thisPlugin);
        adapter.getCyServiceRegistrar().registerAllServices(handler6, new Properties());
        
        
        
        
        // The variable is typed by the Cytoscape interface, but registerAllServices still
        // registers the object under every interface of the concrete class.
        CyNodeViewContextMenuFactory nodeViewTaskFactory = new MyNodeViewContextMenuFactory(thisPlugin);
        Properties nodeViewContextMenuFactoryProps = new Properties();
        // preferredMenu gives the context-menu entry under which this factory's items are placed,
        // and inMenuBar set to false keeps them out of the main menu bar.
        nodeViewContextMenuFactoryProps.setProperty("preferredMenu",Utils.NODE_MAIN_MENU_LABEL);
        nodeViewContextMenuFactoryProps.setProperty("inMenuBar", "false");
        adapter.getCyServiceRegistrar().registerAllServices(nodeViewTaskFactory, nodeViewContextMenuFactoryProps);
  
        
        
        // The edge factory gets only preferredMenu, stored with put instead of setProperty, and no
        // inMenuBar property, unlike the node factory above.
        CyEdgeViewContextMenuFactory myEdgeViewContextMenuFactory = new MyEdgeViewContextMenuFactory (thisPlugin);
        Properties myEdgeViewContextMenuFactoryProps = new Properties();
        myEdgeViewContextMenuFactoryProps.put("preferredMenu", Utils.EDGE_MAIN_MENU_LABEL);
        adapter.getCyServiceRegistrar().registerAllServices(myEdgeViewContextMenuFactory, myEdgeViewContextMenuFactoryProps);
    }
}
