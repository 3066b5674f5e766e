/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap;

import java.util.Set;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.VisualProperty;

public interface VisualStyle {
	String getTitle();

	Set<VisualPropertyDependency<?>> getAllVisualPropertyDependencies();

	<V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value);

	/** A later function for the same visual property replaces the earlier one. */
	void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);

	/** Sets the properties of every node and edge view from the defaults and the mappings. */
	void apply(CyNetworkView view);
}
