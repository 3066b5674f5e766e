/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap;

/** A named switch of a style that ties visual properties together. */
public class VisualPropertyDependency<T> {
	private final String idString;
	private boolean enabled;

	/**
	 * A bare flag; Cytoscape's also holds the tied properties.
	 */
	public VisualPropertyDependency(String idString, boolean enabled) {
		this.idString = idString;
		this.enabled = enabled;
	}

	public String getIdString() {
		return idString;
	}

	public boolean isDependencyEnabled() {
		return enabled;
	}

	public void setDependency(boolean enable) {
		this.enabled = enable;
	}
}
