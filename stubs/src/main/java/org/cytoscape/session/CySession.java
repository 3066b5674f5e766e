/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.session;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class CySession {
	private final Map<String, List<File>> appFileListMap;

	/**
	 * Cytoscape makes a CySession only through CySession.Builder.
	 */
	public CySession(Map<String, List<File>> appFileListMap) {
		this.appFileListMap = appFileListMap;
	}

	/** The files each app added when the session was saved, by app name. */
	public Map<String, List<File>> getAppFileListMap() {
		return appFileListMap;
	}
}
