/*
 * Stand-in for the Cytoscape host, which no registry serves: visual styles and the manager that
 * keeps them and knows which style each view has.
 */
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualPropertyDependency;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;

public class Styles implements VisualMappingManager, VisualStyleFactory {

	private final Set<VisualStyle> styles = new LinkedHashSet<>();
	private final Map<CyNetworkView, VisualStyle> styleOfView = new HashMap<>();
	private final VisualStyle defaultStyle = new Style("default");

	public Styles() {
		styles.add(defaultStyle);
	}

	public VisualStyle createVisualStyle(String title) {
		return new Style(title);
	}

	public Set<VisualStyle> getAllVisualStyles() {
		return new LinkedHashSet<>(styles);
	}

	/**
	 * No style-added event is fired, unlike Cytoscape's visual mapping manager.
	 */
	public void addVisualStyle(VisualStyle style) {
		styles.add(style);
	}

	/**
	 * No style-set event is fired, unlike Cytoscape's visual mapping manager.
	 */
	public void setVisualStyle(VisualStyle style, CyNetworkView view) {
		styleOfView.put(view, style);
	}

	public VisualStyle getVisualStyle(CyNetworkView view) {
		return styleOfView.getOrDefault(view, defaultStyle);
	}

	static final class Style implements VisualStyle {
		private final String title;
		private final Map<VisualProperty<?>, Object> defaults = new LinkedHashMap<>();
		private final Map<VisualProperty<?>, VisualMappingFunction<?, ?>> mappings = new LinkedHashMap<>();
		private final Set<VisualPropertyDependency<?>> dependencies = new LinkedHashSet<>();

		Style(String title) {
			this.title = title;
			dependencies.add(new VisualPropertyDependency<Double>("nodeSizeLocked", true));
			dependencies.add(new VisualPropertyDependency<Object>("arrowColorMatchesEdge", false));
		}

		public String getTitle() {
			return title;
		}

		public Set<VisualPropertyDependency<?>> getAllVisualPropertyDependencies() {
			return dependencies;
		}

		public <V, S extends V> void setDefaultValue(VisualProperty<V> vp, S value) {
			defaults.put(vp, value);
		}

		public void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
			mappings.put(mapping.getVisualProperty(), mapping);
		}

		boolean isEnabled(String dependency) {
			for (VisualPropertyDependency<?> d : dependencies)
				if (d.getIdString().equals(dependency))
					return d.isDependencyEnabled();
			return false;
		}

		/**
		 * Only properties whose id starts with NODE_ or EDGE_ are set. Network-level defaults such
		 * as the background are never applied, unlike Cytoscape's apply, which sets them too.
		 */
		public void apply(CyNetworkView view) {
			CyNetwork network = view.getModel();
			for (View<CyNode> nodeView : view.getNodeViews()) {
				applyTo(nodeView, network.getRow(nodeView.getModel()), "NODE_");
				if (isEnabled("nodeSizeLocked"))
					nodeView.setVisualProperty(BasicVisualLexicon.NODE_HEIGHT,
							nodeView.getVisualProperty(BasicVisualLexicon.NODE_WIDTH));
			}
			for (View<CyEdge> edgeView : view.getEdgeViews())
				applyTo(edgeView, network.getRow(edgeView.getModel()), "EDGE_");
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private void applyTo(View<?> view, org.cytoscape.model.CyRow row, String prefix) {
			for (Map.Entry<VisualProperty<?>, Object> entry : defaults.entrySet()) {
				VisualProperty vp = entry.getKey();
				// A location already held is where the element stands; the default only places new ones.
				boolean location = vp == BasicVisualLexicon.NODE_X_LOCATION || vp == BasicVisualLexicon.NODE_Y_LOCATION;
				if (vp.getIdString().startsWith(prefix) && !(location && ((ElementView) view).isSet(vp)))
					view.setVisualProperty(vp, entry.getValue());
			}
			for (VisualMappingFunction<?, ?> mapping : mappings.values()) {
				VisualProperty vp = mapping.getVisualProperty();
				if (!vp.getIdString().startsWith(prefix))
					continue;
				Object value = mapping.getMappedValue(row);
				if (value != null)
					view.setVisualProperty(vp, value);
			}
		}
	}
}
