/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.session.events;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.event.CyEvent;

public final class SessionAboutToBeSavedEvent extends CyEvent<Object> {
	private final Map<String, List<File>> appFileListMap = new HashMap<>();

	public SessionAboutToBeSavedEvent(Object source) {
		super(source, SessionAboutToBeSavedListener.class);
	}

	/** The files are copied into the session under the app's name. */
	public void addAppFiles(String appName, List<File> files) throws Exception {
		if (appName == null || files == null)
			throw new IllegalArgumentException("app name and files are required");
		appFileListMap.put(appName, files);
	}

	public Map<String, List<File>> getAppFileListMap() {
		return appFileListMap;
	}
}
