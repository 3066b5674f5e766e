/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.model;

public interface Range<T> {
	Class<T> getType();
}
