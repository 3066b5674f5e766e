/*
 * Stand-in for the Cytoscape host, which no registry serves: the three kinds of visual mapping and
 * the factory for each, told apart by the service property mapping.type.
 */
package standin;

import java.awt.Color;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;

public final class Mappings {

	public static final String PASSTHROUGH = "passthrough";
	public static final String DISCRETE = "discrete";
	public static final String CONTINUOUS = "continuous";

	private Mappings() {
	}

	/** The factory of one kind of mapping. */
	public static VisualMappingFunctionFactory factory(String kind) {
		return new VisualMappingFunctionFactory() {
			public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String column, Class<K> type,
					VisualProperty<V> vp) {
				if (kind.equals(PASSTHROUGH))
					return new Passthrough<>(column, type, vp);
				if (kind.equals(DISCRETE))
					return new Discrete<>(column, type, vp);
				return new Continuous<>(column, type, vp);
			}
		};
	}

	abstract static class Mapping<K, V> implements VisualMappingFunction<K, V> {
		private final String column;
		private final VisualProperty<V> vp;

		/**
		 * The column type is ignored here; Cytoscape's mappings keep it and report it as the
		 * mapping column type.
		 */
		Mapping(String column, Class<K> type, VisualProperty<V> vp) {
			this.column = column;
			this.vp = vp;
		}

		public VisualProperty<V> getVisualProperty() {
			return vp;
		}

		public V getMappedValue(CyRow row) {
			if (row.getTable().getColumn(column) == null)
				return null;
			Object value = row.get(column, Object.class);
			return value == null ? null : map(value);
		}

		abstract V map(Object value);
	}

	/** Hands the row value on, converted to the property's type. */
	static final class Passthrough<K, V> extends Mapping<K, V> implements PassthroughMapping<K, V> {
		Passthrough(String column, Class<K> type, VisualProperty<V> vp) {
			super(column, type, vp);
		}

		V map(Object value) {
			Class<V> target = getVisualProperty().getType();
			Object converted = value;
			if (target == String.class)
				converted = value.toString();
			else if (target == Paint.class && value instanceof String)
				converted = colour((String) value);
			else if (target == Double.class && value instanceof Number)
				converted = ((Number) value).doubleValue();
			else if (target == Integer.class && value instanceof Number)
				converted = ((Number) value).intValue();
			return target.isInstance(converted) ? target.cast(converted) : null;
		}
	}

	/** A "#rrggbb" string or a colour's name, such as "Black"; null for anything else. */
	static Color colour(String text) {
		try {
			return Color.decode(text);
		} catch (NumberFormatException e) {
			try {
				return (Color) Color.class.getField(text.toUpperCase()).get(null);
			} catch (ReflectiveOperationException | ClassCastException notAColour) {
				return null;
			}
		}
	}

	/** Looks the row value up among the keys it was given. */
	static final class Discrete<K, V> extends Mapping<K, V> implements DiscreteMapping<K, V> {
		private final Map<Object, V> values = new HashMap<>();

		Discrete(String column, Class<K> type, VisualProperty<V> vp) {
			super(column, type, vp);
		}

		public <T extends V> void putMapValue(K key, T value) {
			values.put(key, value);
		}

		V map(Object value) {
			return values.get(value);
		}
	}

	/**
	 * Takes the boundary at or below the row value: its equal value on the point, its greater value
	 * above it; below the first point, that point's lesser value.
	 */
	static final class Continuous<K, V> extends Mapping<K, V> implements ContinuousMapping<K, V> {
		private final TreeMap<Double, BoundaryRangeValues<V>> points = new TreeMap<>();

		Continuous(String column, Class<K> type, VisualProperty<V> vp) {
			super(column, type, vp);
		}

		public void addPoint(K value, BoundaryRangeValues<V> brv) {
			points.put(((Number) value).doubleValue(), brv);
		}

		V map(Object value) {
			if (points.isEmpty() || !(value instanceof Number))
				return null;
			double v = ((Number) value).doubleValue();
			Map.Entry<Double, BoundaryRangeValues<V>> below = points.floorEntry(v);
			if (below == null)
				return points.firstEntry().getValue().lesserValue;
			// There is no interpolation: a value between two points takes the lower point's
			// greater value, where Cytoscape blends it with the upper point's lesser value. With
			// points at 0 and 10, a value of 5 gets the greater value of the point at 0.
			return below.getKey() == v ? below.getValue().equalValue : below.getValue().greaterValue;
		}
	}
}
