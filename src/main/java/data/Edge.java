/*
 * Describes a transition out of a source node toward a target identifier, with a weight, a delay
 * and an optional list of Depend conditions. Dependencies are added one at a time and cond sets
 * how many of them must hold. isEdgeEnabled then checks them against the current node states and
 * returns 1 when the edge can fire, 0 otherwise.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * class that defines the edges parameters
 */

public class Edge implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cyTarget; // target of the edge
	private Node source; // edge source node
	private Integer edgeWeight; // transition weight for the edge
	private List<String> cyEdges;
	private int edgeDelay; // delay of the edge

	private String dependNode; // the dependent node of the edge
	private List<Depend> dependList;
	private Integer cond; // number of needed dependencies to be satisfied in order for the edge to
							// be enabled
	private boolean canNotBeDeleted;

	/**
	 * A new edge starts with an empty dependency list, cond 0 and an empty dependNode, and the
	 * given cyEdges list is stored itself rather than copied.
	 */
	public Edge(String cyTarget, Integer edgeWeight, List<String> newCyEdge, Node source, int delay) {

		this.cyTarget = cyTarget;
		this.source = source;
		this.edgeWeight = edgeWeight;
		this.dependList = new ArrayList<Depend>();
		this.cyEdges = newCyEdge;
		this.cond = 0;
		this.dependNode = "";
		this.canNotBeDeleted = false;
		this.edgeDelay = delay;
	}

	public void addDependEdge(Depend d) {
		this.dependList.add(d);
	}

	public void removeDependEdge(Depend d) {
		this.dependList.remove(d);
	}

	public void setCond(Integer cond) {
		this.cond = cond;
	}

	public void setDependNode(String depNode) {
		this.dependNode = depNode;
	}

	public void setCyEdges(List<String> edges) {
		this.cyEdges = edges;
	}

	public void setCanNotBeDeleted(boolean canNotBeDeleted) {
		this.canNotBeDeleted = canNotBeDeleted;
	}

	public void setCyTarget(String target) {
		this.cyTarget = target;
	}

	public void setWeight(int weight) {
		this.edgeWeight = weight;
	}
	
	public void setDelay(int delay) {
		this.edgeDelay = delay;
	}
	
	public Integer getEdgeWeight() {
		return this.edgeWeight;
	}

	public List<String> getCyEdges() {
		return this.cyEdges;
	}

	public String getDependNode() {
		return this.dependNode;
	}

	/**
	 * Returns the same value as getDelay.
	 */
	public Integer getEdgeDelay() {
		return this.edgeDelay;
	}
	
	public boolean getCanNotBeDeleted() {
		return this.canNotBeDeleted;
	}

	public List<Depend> getDependList() {
		return this.dependList;
	}

	public String getCyTarget() {
		return this.cyTarget;
	}

	public Node getSource() {
		return this.source;
	}

	public Integer getDelay() {
		return this.edgeDelay;
	}

	public Integer getCond() {
		return this.cond;
	}

	public boolean hasDependencies() {

		if (this.dependList.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Puts in a new empty list instead of clearing the old one, so a list obtained earlier from
	 * getDependList keeps its old entries.
	 */
	public void clearAllDependencies() {

		this.dependNode = "";
		this.dependList = new ArrayList<Depend>();
		this.cond = 0;
	}

	@Override
	public String toString() {

		return "Edge " + "source: " + this.source.getNodeName() + ", target: " + this.cyTarget.toString()
				+ ", weight: " + this.edgeWeight + ", delay: " + this.edgeDelay + ", cond:" + this.cond;
	}

	/**
	 * Each Depend adds 0 or 1 through Depend.isSupporting, using the first value in its source
	 * node's state row. With cond 2 and three dependencies of which two hold, the sum 2 reaches
	 * cond and the method returns 1.
	 */
	public static Integer isEdgeEnabled(Edge edge, List<List<Integer>> curr_states, List<String> nodesNames) {

		if (edge.hasDependencies() == false) {
			return 1;
		} else {
			List<Depend> dlist = edge.getDependList();
			Integer sumDependecies = 0;
			Integer sourceIndexInList = 0;
			for (int i = 0; i < dlist.size(); i++) {
				Depend d = dlist.get(i);
				// Rows of curr_states follow the order of nodesNames, so the source node's name is
				// looked up to find its row.
				sourceIndexInList = nodesNames.indexOf(d.getDependSource().getNodeName());
				sumDependecies += Depend.isSupporting(d, curr_states.get(sourceIndexInList).get(0));
			}
			if (sumDependecies >= edge.getCond()) { // enough needed dependencies are satisfied
				return 1;
			}
			return 0;
		}
	}

}
