/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

public interface ContinuousMapping<K, V> extends VisualMappingFunction<K, V> {
	void addPoint(K value, BoundaryRangeValues<V> brv);
}
