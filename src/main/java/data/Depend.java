/*
 * Records one condition on a source node's state: a rule type compared against a threshold, plus
 * the identifier of the edge it belongs to. isSupporting turns the condition into 0 or 1 for a
 * given source state.
 */
package data;

import app.Utils;

import java.io.Serializable;

/**
 * class that defines the dependency parameters
 */

public class Depend implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private Integer transState;
	private Node sourceNode; // source node
	private String dependCyEdge; // cyEdge to the node dependent on the depend node

	public Depend(Node sNode, String type, Integer tState, String dependCyEdge, NetworkFunctions net) {
		this.sourceNode = sNode;

		this.type = type;// more or less
		this.transState = tState;// depend state
		this.dependCyEdge = dependCyEdge;

	}
	
	public String getDependCyEdge() {
		return this.dependCyEdge;
	}

	public Integer getTransState() {
		return this.transState;
	}

	public String getType() {
		return this.type;
	}

	public Node getDependSource() {
		return this.sourceNode;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setTransState(int transState) {
		this.transState = transState;
	}

	/**
	 * Any type other than DEPEND_RULE_MORE prints as a less-than rule, so source A with a more
	 * rule and threshold 2 prints as "A > 2".
	 */
	@Override
	public String toString() {
		String s = this.sourceNode.getNodeName();
		if (this.type.equals(Utils.DEPEND_RULE_MORE)) {
			s += " > " + transState;
		} else {
			s += " < " + transState;
		}
		return s;
	}

	/**
	 * Both comparisons are strict: with a more rule and threshold 2, state 3 returns 1 but state 2
	 * returns 0, and a type matching neither constant returns 0.
	 */
	public static Integer isSupporting(Depend d, Integer sourceState) {
		Integer currentSourceState = sourceState;
		if (d.getType().equals(Utils.DEPEND_RULE_MORE) && currentSourceState > d.getTransState()) {
			return 1;
		}
		if (d.getType().equals(Utils.DEPEND_RULE_LESS) && currentSourceState < d.getTransState()) {
			return 1;
		}
		return 0;

	}
}
