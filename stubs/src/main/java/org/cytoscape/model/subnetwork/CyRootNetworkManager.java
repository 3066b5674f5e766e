/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.model.subnetwork;

/** Handed to the app and kept; the app calls nothing on it. */
public interface CyRootNetworkManager {
}
