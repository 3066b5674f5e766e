/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model;

public interface CyColumn {
	String getName();

	Class<?> getType();
}
