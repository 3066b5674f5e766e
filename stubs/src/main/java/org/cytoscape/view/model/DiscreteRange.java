/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.model;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A range that lists its values. */
public class DiscreteRange<T> implements Range<T> {
	private final Class<T> type;
	private final Set<T> values;

	public DiscreteRange(Class<T> type, Set<T> values) {
		this.type = type;
		this.values = new LinkedHashSet<>(values);
	}

	public Class<T> getType() {
		return type;
	}

	public Set<T> values() {
		return Collections.unmodifiableSet(values);
	}
}
