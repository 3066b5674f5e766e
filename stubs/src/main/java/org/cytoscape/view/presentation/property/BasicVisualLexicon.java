/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.presentation.property;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;

/** The visual properties BioNSi's style and views use. */
public final class BasicVisualLexicon {
	/**
	 * Only the shape, line type and arrow properties carry a range here; the rest give null from
	 * getRange(), while every Cytoscape property has one, such as a continuous range for the node
	 * locations.
	 */
	public static final VisualProperty<Double> NODE_X_LOCATION = new VisualProperty<>("NODE_X_LOCATION", Double.class, 0.0, null);
	public static final VisualProperty<Double> NODE_Y_LOCATION = new VisualProperty<>("NODE_Y_LOCATION", Double.class, 0.0, null);
	public static final VisualProperty<Double> NODE_WIDTH = new VisualProperty<>("NODE_WIDTH", Double.class, 60.0, null);
	public static final VisualProperty<Double> NODE_HEIGHT = new VisualProperty<>("NODE_HEIGHT", Double.class, 40.0, null);
	public static final VisualProperty<NodeShape> NODE_SHAPE = new VisualProperty<>("NODE_SHAPE", NodeShape.class, NodeShapeVisualProperty.ELLIPSE, NodeShapeVisualProperty.RANGE);
	public static final VisualProperty<Paint> NODE_FILL_COLOR = new VisualProperty<>("NODE_FILL_COLOR", Paint.class, Color.LIGHT_GRAY, null);
	public static final VisualProperty<Paint> NODE_BORDER_PAINT = new VisualProperty<>("NODE_BORDER_PAINT", Paint.class, Color.DARK_GRAY, null);
	public static final VisualProperty<Double> NODE_BORDER_WIDTH = new VisualProperty<>("NODE_BORDER_WIDTH", Double.class, 1.0, null);
	public static final VisualProperty<String> NODE_LABEL = new VisualProperty<>("NODE_LABEL", String.class, "", null);
	public static final VisualProperty<Paint> NODE_LABEL_COLOR = new VisualProperty<>("NODE_LABEL_COLOR", Paint.class, Color.BLACK, null);
	public static final VisualProperty<Integer> NODE_LABEL_FONT_SIZE = new VisualProperty<>("NODE_LABEL_FONT_SIZE", Integer.class, 12, null);
	public static final VisualProperty<String> NODE_TOOLTIP = new VisualProperty<>("NODE_TOOLTIP", String.class, "", null);
	public static final VisualProperty<Paint> EDGE_UNSELECTED_PAINT = new VisualProperty<>("EDGE_UNSELECTED_PAINT", Paint.class, Color.GRAY, null);
	public static final VisualProperty<Paint> EDGE_STROKE_SELECTED_PAINT = new VisualProperty<>("EDGE_STROKE_SELECTED_PAINT", Paint.class, Color.RED, null);
	public static final VisualProperty<Double> EDGE_WIDTH = new VisualProperty<>("EDGE_WIDTH", Double.class, 2.0, null);
	public static final VisualProperty<LineType> EDGE_LINE_TYPE = new VisualProperty<>("EDGE_LINE_TYPE", LineType.class, LineTypeVisualProperty.SOLID, LineTypeVisualProperty.RANGE);
	public static final VisualProperty<ArrowShape> EDGE_TARGET_ARROW_SHAPE = new VisualProperty<>("EDGE_TARGET_ARROW_SHAPE", ArrowShape.class, ArrowShapeVisualProperty.NONE, ArrowShapeVisualProperty.RANGE);
	public static final VisualProperty<String> EDGE_LABEL = new VisualProperty<>("EDGE_LABEL", String.class, "", null);
	public static final VisualProperty<Integer> EDGE_LABEL_FONT_SIZE = new VisualProperty<>("EDGE_LABEL_FONT_SIZE", Integer.class, 10, null);
	public static final VisualProperty<String> EDGE_TOOLTIP = new VisualProperty<>("EDGE_TOOLTIP", String.class, "", null);

	private BasicVisualLexicon() {
	}
}
