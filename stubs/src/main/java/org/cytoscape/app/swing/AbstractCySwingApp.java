/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.app.swing;

/** A simple app: the host constructs its subclass with the adapter. */
public abstract class AbstractCySwingApp {
	protected final CySwingAppAdapter swingAdapter;

	protected AbstractCySwingApp(CySwingAppAdapter swingAdapter) {
		this.swingAdapter = swingAdapter;
	}
}
