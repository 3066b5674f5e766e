/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.presentation.property;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.cytoscape.view.model.DiscreteRange;
import org.cytoscape.view.presentation.property.values.ArrowShape;

public final class ArrowShapeVisualProperty {
	public static final ArrowShape NONE = new NamedValue("NONE");
	public static final ArrowShape ARROW = new NamedValue("ARROW");
	public static final ArrowShape T = new NamedValue("T");

	/**
	 * Only these three; Cytoscape's range also has DELTA and DIAMOND.
	 */
	static final DiscreteRange<ArrowShape> RANGE = new DiscreteRange<>(ArrowShape.class,
			new LinkedHashSet<>(Arrays.asList(NONE, ARROW, T)));

	private ArrowShapeVisualProperty() {
	}
}
