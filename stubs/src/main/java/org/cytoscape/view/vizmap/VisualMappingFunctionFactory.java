/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

public interface VisualMappingFunctionFactory {
	<K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String attributeName, Class<K> attrValueType,
			VisualProperty<V> vp);
}
