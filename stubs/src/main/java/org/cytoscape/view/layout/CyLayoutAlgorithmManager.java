/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.view.layout;

/** Named by the app's Plugin; never handed in by the host. */
public interface CyLayoutAlgorithmManager {
}
