/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model;

public interface CyIdentifiable {
	String SUID = "SUID";

	Long getSUID();
}
