/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap.mappings;

/** The values just below, at and just above one point of a continuous mapping. */
public class BoundaryRangeValues<V> {
	public V lesserValue;
	public V equalValue;
	public V greaterValue;

	public BoundaryRangeValues(V lesserValue, V equalValue, V greaterValue) {
		this.lesserValue = lesserValue;
		this.equalValue = equalValue;
		this.greaterValue = greaterValue;
	}
}
