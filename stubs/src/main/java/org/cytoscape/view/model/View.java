/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.model;

public interface View<S> {
	S getModel();

	/** The locked value, else the value set (by the style or by hand), else the property's default. */
	<T> T getVisualProperty(VisualProperty<T> property);

	<T, V extends T> void setVisualProperty(VisualProperty<? extends T> property, V value);

	<T, V extends T> void setLockedValue(VisualProperty<? extends T> property, V value);
}
