/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.presentation.property;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.cytoscape.view.model.DiscreteRange;
import org.cytoscape.view.presentation.property.values.NodeShape;

public final class NodeShapeVisualProperty {
	public static final NodeShape RECTANGLE = new NamedValue("RECTANGLE");
	public static final NodeShape ROUND_RECTANGLE = new NamedValue("ROUND_RECTANGLE");
	public static final NodeShape DIAMOND = new NamedValue("DIAMOND");
	public static final NodeShape ELLIPSE = new NamedValue("ELLIPSE");
	public static final NodeShape HEXAGON = new NamedValue("HEXAGON");
	public static final NodeShape TRIANGLE = new NamedValue("TRIANGLE");
	/**
	 * Public in Cytoscape, whose range also has OCTAGON and PARALLELOGRAM.
	 */
	static final NodeShape VEE = new NamedValue("VEE");

	static final DiscreteRange<NodeShape> RANGE = new DiscreteRange<>(NodeShape.class, new LinkedHashSet<>(
			Arrays.asList(RECTANGLE, ROUND_RECTANGLE, DIAMOND, ELLIPSE, HEXAGON, TRIANGLE, VEE)));

	private NodeShapeVisualProperty() {
	}
}
