/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

public abstract class AbstractCyAction extends AbstractAction implements CyAction {
	private static final long serialVersionUID = 1L;
	private String preferredMenu;

	public AbstractCyAction(String name) {
		super(name);
	}

	public String getName() {
		return (String) getValue(NAME);
	}

	public void setPreferredMenu(String preferredMenu) {
		this.preferredMenu = preferredMenu;
	}

	public String getPreferredMenu() {
		return preferredMenu;
	}

	/**
	 * Both flags are fixed here, while Cytoscape's AbstractCyAction reads them from its
	 * configuration.
	 */
	public boolean isInMenuBar() {
		return true;
	}

	public boolean isInToolBar() {
		return false;
	}
}
