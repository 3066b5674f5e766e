/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.presentation.property;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.cytoscape.view.model.DiscreteRange;
import org.cytoscape.view.presentation.property.values.LineType;

public final class LineTypeVisualProperty {
	public static final LineType SOLID = new NamedValue("SOLID");
	public static final LineType LONG_DASH = new NamedValue("LONG_DASH");
	/**
	 * Public in Cytoscape, whose range also has DOT and more.
	 */
	static final LineType VERTICAL_SLASH = new NamedValue("VERTICAL_SLASH");

	static final DiscreteRange<LineType> RANGE = new DiscreteRange<>(LineType.class,
			new LinkedHashSet<>(Arrays.asList(SOLID, LONG_DASH, VERTICAL_SLASH)));

	private LineTypeVisualProperty() {
	}
}
