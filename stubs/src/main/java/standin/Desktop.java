/*
 * Stand-in for the Cytoscape host, which no registry serves: the desktop that builds the host's
 * services and window, loads the app class named on its command line and constructs it with the
 * adapter, as the host does for a simple app.
 *
 *   java -cp target/bionsi-1.0.jar standin.Desktop app.CyActivator
 */
package standin;

import java.util.Properties;

import javax.swing.SwingUtilities;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.swing.DialogTaskManager;

public class Desktop implements CySwingAppAdapter {

	private final Registrar registrar = new Registrar();
	private final Events events = new Events(registrar);
	private final Networks networks = new Networks(events);
	private final Styles styles = new Styles();
	private final Canvas canvas = new Canvas(networks, styles, events, registrar);
	private final SessionFile session = new SessionFile(networks, styles, events);
	private final MainWindow window = new MainWindow(canvas, session);

	public Desktop() {
		networks.setRepaint(canvas::repaint);
		events.setOnChange(canvas::repaint);
		// Unregistering takes only panel components out; a registered action stays in the menu and
		// toolbar, whereas Cytoscape removes an unregistered action again.
		registrar.onRegister((service, props) -> {
			if (service instanceof CyAction)
				window.addAction((CyAction) service);
			if (service instanceof CytoPanelComponent)
				window.addComponent((CytoPanelComponent) service);
		}, (service, type) -> {
			if (service instanceof CytoPanelComponent)
				window.removeComponent((CytoPanelComponent) service);
		});
		register(CyApplicationManager.class, networks);
		register(CyNetworkManager.class, networks);
		register(CyNetworkFactory.class, networks);
		register(CyNetworkViewManager.class, networks);
		register(CyNetworkViewFactory.class, networks);
		register(CyEventHelper.class, events);
		register(DialogTaskManager.class, new Tasks(window::setStatus));
		register(CySwingApplication.class, window);
		register(VisualMappingManager.class, styles);
		register(VisualStyleFactory.class, styles);
		// An empty anonymous class, so nothing here gives a network's root network as Cytoscape's
		// manager does.
		register(CyRootNetworkManager.class, new CyRootNetworkManager() {
		});
		for (String kind : new String[] { Mappings.PASSTHROUGH, Mappings.DISCRETE, Mappings.CONTINUOUS }) {
			Properties props = new Properties();
			props.setProperty("mapping.type", kind);
			registrar.registerService(Mappings.factory(kind), VisualMappingFunctionFactory.class, props);
		}
	}

	private void register(Class<?> type, Object service) {
		registrar.registerService(service, type, new Properties());
	}

	/** Constructs the app class with this adapter, as the host loads a simple app. */
	public Object load(String appClass) throws ReflectiveOperationException {
		return Class.forName(appClass).getConstructor(CySwingAppAdapter.class).newInstance(this);
	}

	public CyServiceRegistrar getCyServiceRegistrar() {
		return registrar;
	}

	public CySwingApplication getCySwingApplication() {
		return window;
	}

	public Registrar getRegistrar() {
		return registrar;
	}

	public Networks getNetworks() {
		return networks;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public MainWindow getWindow() {
		return window;
	}

	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("usage: java -cp <jar> standin.Desktop <app class>");
			System.exit(2);
		}
		SwingUtilities.invokeLater(() -> {
			Desktop desktop = new Desktop();
			try {
				desktop.load(args[0]);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
				System.exit(1);
			}
			desktop.window.getJFrame().setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
			desktop.window.getJFrame().setVisible(true);
		});
	}
}
