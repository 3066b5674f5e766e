/*
 * Stand-in for the Cytoscape host API, which no registry serves: only the members BioNSi calls.
 */
package org.cytoscape.work;

public abstract class AbstractTaskFactory implements TaskFactory {
}
