/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.app.swing;

import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.service.util.CyServiceRegistrar;

public interface CySwingAppAdapter {
	CyServiceRegistrar getCyServiceRegistrar();

	CySwingApplication getCySwingApplication();
}
