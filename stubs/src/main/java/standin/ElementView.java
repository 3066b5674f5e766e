/*
 * Stand-in for the Cytoscape host, which no registry serves: the visual properties of one node,
 * edge or network view.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;

/** The visual properties of one element: locked values, then values set, then defaults. */
public class ElementView<S> implements View<S> {
	private final S model;
	private final Map<VisualProperty<?>, Object> values = new HashMap<>();
	private final Map<VisualProperty<?>, Object> locked = new HashMap<>();

	ElementView(S model) {
		this.model = model;
	}

	public S getModel() {
		return model;
	}

	@SuppressWarnings("unchecked")
	public <T> T getVisualProperty(VisualProperty<T> property) {
		if (locked.containsKey(property))
			return (T) locked.get(property);
		if (values.containsKey(property))
			return (T) values.get(property);
		return property.getDefault();
	}

	public <T, V extends T> void setVisualProperty(VisualProperty<? extends T> property, V value) {
		values.put(property, value);
	}

	public <T, V extends T> void setLockedValue(VisualProperty<? extends T> property, V value) {
		locked.put(property, value);
	}

	boolean isSet(VisualProperty<?> property) {
		return values.containsKey(property);
	}
}
