/*
 * Builds the plugin's custom Cytoscape visual style, reusing a registered style with the same
 * title or creating and registering a new one in the constructor. getVisualStyle then fills that
 * style with defaults and with one mapping per visual property, each produced by a private helper
 * from the plugin's discrete, passthrough or continuous mapping factories. Most mappings read node
 * and edge columns named in Utils. The edge weight column drives colour, label size and target
 * arrow together, so one weight yields a consistent red, grey or green look.
 */
package gui;

import app.Plugin;
import app.Utils;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.DiscreteRange;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.LineTypeVisualProperty;
import org.cytoscape.view.presentation.property.NodeShapeVisualProperty;
import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;
import org.cytoscape.view.vizmap.VisualPropertyDependency;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;

/**
 * Class who support created the custom visual style
 */
public class VisualStyleCreator {
    /**
     * Source of the visual mapping manager, the style factory and the three mapping-function
     * factories used by every helper below.
     */
    private Plugin plugin;
    /**
     * The style being configured; set once by the constructor and returned, after being filled in,
     * by getVisualStyle.
     */
    private VisualStyle vs;

    /**
     * Finds the custom visual style, or creates and registers it if it does not exist yet
     * @param plugin the plugin giving access to the visual mapping services
     */
    public VisualStyleCreator(Plugin plugin) {
        this.plugin = plugin;

        // The loop has no break, so if several styles share the title, the last one listed is
        // kept; the loop variable shadows the field, so the assignment must go through this.
        for (VisualStyle vs: plugin.getVisualMappingManager().getAllVisualStyles()){
            if (vs.getTitle().equals(Utils.NEW_STYLE_NAME)) {
                this.vs = vs;
            }
        }
        // Outside the loop this name is the field again, so a new style is created and registered
        // only when no existing title matched.
        if (vs == null){
            this.vs = plugin.getVisualStyleFactory().createVisualStyle(Utils.NEW_STYLE_NAME);
            plugin.getVisualMappingManager().addVisualStyle(vs);
        }
    }

    /**
     * Create the visual style aM-BDD2 into cytoscape.
     * @return VisualStyle
     */
    public VisualStyle getVisualStyle(){
        // unlock node width/height and make arrows follow the edge color
        for (VisualPropertyDependency<?> vpd : vs.getAllVisualPropertyDependencies()){
            // With node size unlocked, the separate width and height values set below can differ,
            // as in the 100 by 50 default.
            if (vpd.getIdString().equals("nodeSizeLocked")){
                vpd.setDependency(false);
            } else if (vpd.getIdString().equals("arrowColorMatchesEdge")){
                // Arrow heads then take the edge paint, so the weight-based colour mapping also
                // colours the arrow shapes.
                vpd.setDependency(true);
            }

        }
        // default values for nodes and edges
        vs.setDefaultValue(BasicVisualLexicon.NODE_SHAPE, NodeShapeVisualProperty.ROUND_RECTANGLE);
        // These defaults apply to any element whose mapped column has no matching value; the 100
        // by 50 size equals the normal node size from the width and height mappings.
        vs.setDefaultValue(BasicVisualLexicon.NODE_FILL_COLOR, new Color(0, 153, 153));
        vs.setDefaultValue(BasicVisualLexicon.NODE_BORDER_PAINT, new Color(51, 51, 51));
        vs.setDefaultValue(BasicVisualLexicon.NODE_BORDER_WIDTH, 4.0);
        vs.setDefaultValue(BasicVisualLexicon.NODE_X_LOCATION, 10.0);
        vs.setDefaultValue(BasicVisualLexicon.NODE_Y_LOCATION, 10.0);
        vs.setDefaultValue(BasicVisualLexicon.NODE_HEIGHT, 50.0);
        vs.setDefaultValue(BasicVisualLexicon.NODE_WIDTH, 100.0);
        vs.setDefaultValue(BasicVisualLexicon.NODE_LABEL_COLOR, Color.black);
        vs.setDefaultValue(BasicVisualLexicon.NODE_LABEL_FONT_SIZE, 20);
        vs.setDefaultValue(BasicVisualLexicon.EDGE_LABEL_FONT_SIZE, 20);
        vs.setDefaultValue(BasicVisualLexicon.EDGE_STROKE_SELECTED_PAINT, Color.black);
        vs.setDefaultValue(BasicVisualLexicon.EDGE_WIDTH, 3.0);

        // An empty tooltip default means elements without a tooltip value show no tooltip text.
        vs.setDefaultValue(BasicVisualLexicon.NODE_TOOLTIP, "");
        vs.setDefaultValue(BasicVisualLexicon.EDGE_TOOLTIP, "");

        // Every call adds all twelve mappings to the same style object, so calling this method
        // again configures the same style rather than building a new one.
        vs.addVisualMappingFunction(getNodeLabelMapping());
        vs.addVisualMappingFunction(getEdgeLabelMapping());
        vs.addVisualMappingFunction(getEdgeFontSizeMapping());
        vs.addVisualMappingFunction(getEdgeColorMapping());
        vs.addVisualMappingFunction(getEdgeArrowMapping());
        vs.addVisualMappingFunction(getNodeFillColorMapping());
        vs.addVisualMappingFunction(getNodeWidthMapping());
        vs.addVisualMappingFunction(getNodeHeightMapping());
        vs.addVisualMappingFunction(getNodeShapeMapping());
        vs.addVisualMappingFunction(getEdgeLineMapping());
        vs.addVisualMappingFunction(getNodeToolTipMapping());
        vs.addVisualMappingFunction(getEdgeToolTipMapping());


        return vs;
    }

    /**
     * Create the mapping for the line type of edge (edge type)
     * @return DiscreteMapping
     */
    private DiscreteMapping getEdgeLineMapping(){
        // Discrete mapping from the edge type column to the line style: regular edges are solid
        // and delay edges are long-dashed.
        DiscreteMapping<String, LineType> mapping =  (DiscreteMapping) plugin.getVisualMappingFunctionFactoryDiscrete().createVisualMappingFunction(Utils.EDGE_TYPE, String.class, BasicVisualLexicon.EDGE_LINE_TYPE);
        mapping.putMapValue(Utils.EDGE_TYPE_REGULAR, LineTypeVisualProperty.SOLID);
        mapping.putMapValue(Utils.EDGE_TYPE_DELAY, LineTypeVisualProperty.LONG_DASH);

        @SuppressWarnings("unchecked")
        DiscreteRange<LineType> range = (DiscreteRange<LineType>) BasicVisualLexicon.EDGE_LINE_TYPE.getRange();
        // The vertical slash line type is found by its serializable name, matched without regard
        // to case, among the values of the line type range; the first match wins, and if none
        // matches the condition edge type gets a null value.
        LineType verSlash = null;
        for (LineType type : range.values()){
            if ("VERTICAL_SLASH".equalsIgnoreCase(type.getSerializableString())){
                verSlash = type;
                break;
            }
        }
        mapping.putMapValue(Utils.EDGE_TYPE_CONDITION, verSlash);
        return mapping;
    }

    /**
     * Create the mappings for the node shape.
     * @return DiscreteMapping
     */
    private DiscreteMapping getNodeShapeMapping(){
        // Each of the six shape options in the node shape column gets its own shape; values not
        // listed fall back to the round rectangle default.
        DiscreteMapping<String, NodeShape> mapping = (DiscreteMapping) plugin.getVisualMappingFunctionFactoryDiscrete().createVisualMappingFunction(Utils.NODE_SHAPE, String.class, BasicVisualLexicon.NODE_SHAPE);
        mapping.putMapValue(Utils.NODE_SHAPE_OPT1, NodeShapeVisualProperty.ROUND_RECTANGLE);
        mapping.putMapValue(Utils.NODE_SHAPE_OPT2, NodeShapeVisualProperty.DIAMOND);
        mapping.putMapValue(Utils.NODE_SHAPE_OPT3, NodeShapeVisualProperty.ELLIPSE);
        mapping.putMapValue(Utils.NODE_SHAPE_OPT4, NodeShapeVisualProperty.HEXAGON);
        mapping.putMapValue(Utils.NODE_SHAPE_OPT5, NodeShapeVisualProperty.TRIANGLE);
        @SuppressWarnings("unchecked")
        DiscreteRange<NodeShape> range = (DiscreteRange<NodeShape>) BasicVisualLexicon.NODE_SHAPE.getRange();
        // Found the same way as the vertical slash line type: the first range value whose
        // serializable name is VEE, ignoring case, or null if the range has none.
        NodeShape veeShape = null;
        for (NodeShape shape : range.values()) {
            if ("VEE".equalsIgnoreCase(shape.getSerializableString())) {
                veeShape = shape;
                break;
            }

        }
        mapping.putMapValue(Utils.NODE_SHAPE_OPT6, veeShape);
        return mapping;
    }

    /**
     * Create the mappings for the node height. (depended status)
     * @return DiscreteMapping
     */
    private DiscreteMapping getNodeHeightMapping(){
        // Nodes of the dependent type become 20 high and normal nodes 50, matching the default;
        // other type values keep the default of 50.
        DiscreteMapping<String, Double> mapping =  (DiscreteMapping) plugin.getVisualMappingFunctionFactoryDiscrete().createVisualMappingFunction(Utils.NODE_TYPE, String.class, BasicVisualLexicon.NODE_HEIGHT);
        mapping.putMapValue(Utils.NODE_TYPE_DEP, 20.0);
        mapping.putMapValue(Utils.NODE_TYPE_NORMAL, 50.0);
        return mapping;
    }

    /**
     * Create the mappings for the node width. (depended status)
     * @return DiscreteMapping
     */
    private DiscreteMapping getNodeWidthMapping(){
        // Paired with the height mapping: dependent nodes are drawn as a 20 by 20 square, normal
        // nodes as 100 by 50.
        DiscreteMapping<String, Double> mapping =  (DiscreteMapping) plugin.getVisualMappingFunctionFactoryDiscrete().createVisualMappingFunction(Utils.NODE_TYPE, String.class, BasicVisualLexicon.NODE_WIDTH);
        mapping.putMapValue(Utils.NODE_TYPE_DEP, 20.0);
        mapping.putMapValue(Utils.NODE_TYPE_NORMAL, 100.0);
        return mapping;
    }

    /**
     * Create the passthroug mapping for the node label (name of the node)
     * @return PassthroughMapping
     */
    private PassthroughMapping getNodeLabelMapping(){
        // Copies the full-name column value of each node straight into its label.
        PassthroughMapping mapping =  (PassthroughMapping) plugin.getVisualMappingFunctionFactoryPassthrough().createVisualMappingFunction(Utils.NODE_FULL_NAME, Integer.class, BasicVisualLexicon.NODE_LABEL);
        return mapping;
    }

    /**
     * Create the passthroug mapping for the node tooltip
     * @return PassthroughMapping
     */
    private PassthroughMapping getNodeToolTipMapping(){
        // Nodes and edges read the same tooltip column name, so one column serves both tables.
        PassthroughMapping mapping =  (PassthroughMapping) plugin.getVisualMappingFunctionFactoryPassthrough().createVisualMappingFunction(Utils.TOOL_TIP, String.class, BasicVisualLexicon.NODE_TOOLTIP);
        return mapping;
    }

    /**
     * Create the passthroug mapping for the edge tooltip
     * @return PassthroughMapping
     */
    private PassthroughMapping getEdgeToolTipMapping(){
        PassthroughMapping mapping =  (PassthroughMapping) plugin.getVisualMappingFunctionFactoryPassthrough().createVisualMappingFunction(Utils.TOOL_TIP, String.class, BasicVisualLexicon.EDGE_TOOLTIP);
        return mapping;
    }

    /**
     * Create the passthroug mapping for the edge label (weight of it)
     * @return PassthroughMapping
     */
    private PassthroughMapping getEdgeLabelMapping(){
        // Shows each edge's weight value as its label text.
        PassthroughMapping mapping =  (PassthroughMapping) plugin.getVisualMappingFunctionFactoryPassthrough().createVisualMappingFunction(Utils.EDGE_WEIGHT, Integer.class, BasicVisualLexicon.EDGE_LABEL);
        return mapping;
    }

    /**
     * Create the passthroug mapping for the node color
     * @return PassthroughMapping
     */
    private PassthroughMapping getNodeFillColorMapping(){
        // Node fill colour is taken from the node colour column value rather than computed here.
        PassthroughMapping mapping =  (PassthroughMapping) plugin.getVisualMappingFunctionFactoryPassthrough().createVisualMappingFunction(Utils.NODE_COLOR, String.class, BasicVisualLexicon.NODE_FILL_COLOR);
        return mapping;
    }

    /**
     * Create the Continue mapping for the edge color (weight mainly, increase, decrease or steady)
     * @return ContinuousMapping
     */
    private ContinuousMapping getEdgeColorMapping(){
        // Colour follows the integer edge weight: negative weights are red, zero is grey and
        // positive weights are green.
        ContinuousMapping mapping =  (ContinuousMapping) plugin.getVisualMappingFunctionFactoryContinous().createVisualMappingFunction(Utils.EDGE_WEIGHT, Integer.class, BasicVisualLexicon.EDGE_UNSELECTED_PAINT);
        Color redCol = new Color(211, 24, 24);
        Color greenCol = new Color(22, 161, 13);
        // Each boundary uses one colour for its lesser, equal and greater sides, so there is no
        // jump at a point, only the blend between neighbouring points.
        BoundaryRangeValues<Paint> brv1 = new BoundaryRangeValues(redCol, redCol, redCol);
        BoundaryRangeValues<Paint> brv2 = new BoundaryRangeValues(greenCol, greenCol, greenCol);
        BoundaryRangeValues<Paint> brv3 = new BoundaryRangeValues(Color.GRAY, Color.GRAY, Color.GRAY);

        Double val1 = -10000.0;
        Double val2 = -1.0;
        Double val3 = 1.0;
        Double val4 = 10000.0;
        Double val5 = 0.0;
        // Points sit at -10000, -1, 0, 1 and 10000; since weights are integers, for example weight
        // -3 lies between two red points and stays red, 0 is exactly grey and 4 lies between two
        // green points and is green; weights beyond plus or minus 10000 keep the outer colour.
        mapping.addPoint(val1,brv1);
        mapping.addPoint(val2, brv1);
        mapping.addPoint(val5, brv3);
        mapping.addPoint(val3, brv2);
        mapping.addPoint(val4,brv2);
        return mapping;
    }

    /**
     * Create the Continue mapping for the edge font size (weight mainly, increase, decrease or steady)
     * @return ContinuousMapping
     */
    private ContinuousMapping getEdgeFontSizeMapping(){
        // Label font size also follows the edge weight, hiding the labels of near-neutral weights.
        ContinuousMapping mapping =  (ContinuousMapping) plugin.getVisualMappingFunctionFactoryContinous().createVisualMappingFunction(Utils.EDGE_WEIGHT, Integer.class, BasicVisualLexicon.EDGE_LABEL_FONT_SIZE);
        // Size 20 marks visible labels and size 0 hides them.
        BoundaryRangeValues<Integer> brv1 = new BoundaryRangeValues(20, 20, 20);
        BoundaryRangeValues<Integer> brv2 = new BoundaryRangeValues(0, 0, 0);

        Double val1 = -10000.0;
        Double val2 = -2.0;
        Double val3 = -1.0;
        Double val4 = 1.0;
        Double val5 = 2.0;
        Double val6 = 10000.0;
        // Points at -10000, -2, -1, 1, 2 and 10000 give size 20 for weights of magnitude 2 or
        // more, while weights -1, 0 and 1 fall on or between the two zero points and get size 0;
        // weight 5, for example, lies between 2 and 10000, both 20, so its label shows at size 20.
        mapping.addPoint(val1,brv1);
        mapping.addPoint(val2, brv1);
        mapping.addPoint(val3, brv2);
        mapping.addPoint(val4, brv2);
        mapping.addPoint(val5, brv1);
        mapping.addPoint(val6, brv1);
        return mapping;
    }

    /**
     * Create the Continue mapping for the arrow edge(weight mainly, increase, decrease or steady)
     * @return ContinuousMapping
     */
    private ContinuousMapping getEdgeArrowMapping(){
        // Target arrow shape follows the edge weight, using the same breakpoints as the colour
        // mapping.
        ContinuousMapping mapping =  (ContinuousMapping) plugin.getVisualMappingFunctionFactoryContinous().createVisualMappingFunction(Utils.EDGE_WEIGHT, Integer.class, BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE);
        // A T bar marks negative weights, an arrow marks positive ones, and no arrow is drawn for
        // zero.
        BoundaryRangeValues<ArrowShape> brv1 = new BoundaryRangeValues(ArrowShapeVisualProperty.T, ArrowShapeVisualProperty.T, ArrowShapeVisualProperty.T);
        BoundaryRangeValues<ArrowShape> brv2 = new BoundaryRangeValues(ArrowShapeVisualProperty.ARROW, ArrowShapeVisualProperty.ARROW, ArrowShapeVisualProperty.ARROW);
        BoundaryRangeValues<ArrowShape> brv3 = new BoundaryRangeValues(ArrowShapeVisualProperty.NONE, ArrowShapeVisualProperty.NONE, ArrowShapeVisualProperty.NONE);
        Double val1 = -10000.0;
        Double val2 = -1.0;
        Double val3 = 1.0;
        Double val4 = 10000.0;
        Double val5 = 0.0;
        // As with colour, integer weights land on or between points with the same shape; weight -7
        // gets the T bar, 0 gets none and 2 gets the arrow, as no integer lies strictly between -1
        // and 0 or between 0 and 1.
        mapping.addPoint(val1,brv1);
        mapping.addPoint(val2, brv1);
        mapping.addPoint(val5, brv3);
        mapping.addPoint(val3, brv2);
        mapping.addPoint(val4,brv2);
        return mapping;
    }
}
