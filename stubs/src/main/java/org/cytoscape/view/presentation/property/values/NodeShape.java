/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.presentation.property.values;

public interface NodeShape {
	String getSerializableString();
}
