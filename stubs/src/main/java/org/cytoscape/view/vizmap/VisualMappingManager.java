/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.vizmap;

import java.util.Set;

import org.cytoscape.view.model.CyNetworkView;

public interface VisualMappingManager {
	Set<VisualStyle> getAllVisualStyles();

	void addVisualStyle(VisualStyle style);

	void setVisualStyle(VisualStyle style, CyNetworkView view);

	VisualStyle getVisualStyle(CyNetworkView view);
}
