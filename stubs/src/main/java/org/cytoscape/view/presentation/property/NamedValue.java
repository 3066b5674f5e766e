/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.presentation.property;

import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;

/** A value of a discrete visual property, known by its serializable string. */
final class NamedValue implements NodeShape, LineType, ArrowShape {
	private final String serializableString;

	NamedValue(String serializableString) {
		this.serializableString = serializableString;
	}

	public String getSerializableString() {
		return serializableString;
	}

	@Override
	public String toString() {
		return serializableString;
	}
}
