/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap;

public interface VisualStyleFactory {
	VisualStyle createVisualStyle(String title);
}
