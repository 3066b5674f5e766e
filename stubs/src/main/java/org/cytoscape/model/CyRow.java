/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model;

public interface CyRow {
	<T> T get(String columnName, Class<? extends T> type);

	<T> void set(String columnName, T value);

	CyTable getTable();
}
