/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.service.util;

import java.util.Properties;

public interface CyServiceRegistrar {
	<S> S getService(Class<S> serviceClass);

	/** The filter is an LDAP filter on the service properties, such as "(mapping.type=discrete)". */
	<S> S getService(Class<S> serviceClass, String filter);

	void registerService(Object service, Class<?> serviceClass, Properties props);

	void registerAllServices(Object service, Properties props);

	void unregisterService(Object service, Class<?> serviceClass);
}
