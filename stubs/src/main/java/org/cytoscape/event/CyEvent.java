/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.event;

/** An event of the host; its listeners are the registered objects implementing its listener type. */
public abstract class CyEvent<S> {
	/**
	 * Cytoscape's CyEvent is an interface, and AbstractCyEvent holds these fields.
	 */
	private final S source;
	private final Class<?> listenerClass;

	protected CyEvent(S source, Class<?> listenerClass) {
		this.source = source;
		this.listenerClass = listenerClass;
	}

	public S getSource() {
		return source;
	}

	public Class<?> getListenerClass() {
		return listenerClass;
	}
}
