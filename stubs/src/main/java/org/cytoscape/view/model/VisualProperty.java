/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.model;

/** A visual property: an id, the type of its values, a default and the range of allowed values. */
public class VisualProperty<T> {
	private final String idString;
	private final Class<T> type;
	private final T defaultValue;
	private final Range<T> range;

	/**
	 * An interface in Cytoscape, built there through subclasses such as DoubleVisualProperty.
	 */
	public VisualProperty(String idString, Class<T> type, T defaultValue, Range<T> range) {
		this.idString = idString;
		this.type = type;
		this.defaultValue = defaultValue;
		this.range = range;
	}

	public String getIdString() {
		return idString;
	}

	public Class<T> getType() {
		return type;
	}

	public T getDefault() {
		return defaultValue;
	}

	public Range<T> getRange() {
		return range;
	}

	@Override
	public String toString() {
		return idString;
	}
}
