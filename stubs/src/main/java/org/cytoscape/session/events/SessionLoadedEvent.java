/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.session.events;

import org.cytoscape.event.CyEvent;
import org.cytoscape.session.CySession;

public final class SessionLoadedEvent extends CyEvent<Object> {
	private final CySession loadedSession;

	public SessionLoadedEvent(Object source, CySession loadedSession) {
		super(source, SessionLoadedListener.class);
		this.loadedSession = loadedSession;
	}

	public CySession getLoadedSession() {
		return loadedSession;
	}
}
