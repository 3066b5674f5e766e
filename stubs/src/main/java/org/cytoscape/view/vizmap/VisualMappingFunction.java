/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;

/** Maps the value of one table column to a visual property. */
public interface VisualMappingFunction<K, V> {
	VisualProperty<V> getVisualProperty();

	/** The mapped value for the row, or null when the row gives none. */
	V getMappedValue(CyRow row);
}
