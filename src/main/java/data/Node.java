/*
 * Holds one network node's settings, incoming edges and display data, and for timed nodes a
 * schedule of states. The model reads the current state, type, max state limit and incoming edges
 * on every step. It asks timed nodes for their state at a given step through getStateByStep, which
 * walks the schedule stored by setTimeTable.
 */
package data;

import app.Utils;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Node implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String nodeName;
	private Integer nodeState;
	private Integer maxThreshold;
	private Integer minThreshold;
	private List<Edge> incomingEdges;
	private Color color;
	private String shape;
	private String type;
	private int lag;
	private boolean isCyclic;
	/**
	 * Entries are [state, end], with exclusive, increasing end offsets measured from lag.
	 */
	private List<List<Integer>> timeTable;
	/**
	 * End offset of the last entry; 0 until setTimeTable is called.
	 */
	private int timePlanLength;
	private Integer maxStateLimit = Utils.DEFAULT_MAX_STATE;
	private double x_location=10;
	private double y_location=10;
	
	public Node(String name, Integer maxThr, Integer minThr, Color color, String shape, String type) {
		this.nodeName = name;		
		this.maxThreshold = maxThr;
		this.minThreshold = minThr;
		this.incomingEdges = new ArrayList<Edge>();
		this.color = color;
		this.shape = shape;
		this.type = type;
		this.nodeState = 0;
		this.lag = 0;
		this.isCyclic = false;
		this.timePlanLength = 0;
		this.timeTable = new ArrayList<List<Integer>>();
		this.maxStateLimit = Utils.DEFAULT_MAX_STATE;
	}

	public String getNodeName() {
		return nodeName;
	}
	
	public Integer getNodeState() {
		return nodeState;
	}
	
	public Integer getNodeMaxStateLimit() {
		// Falls back to the default when the field is null, for example after
		// setNodeLimitedState(null), so callers always get a number.
		if(this.maxStateLimit == null) {
			this.maxStateLimit = Utils.DEFAULT_MAX_STATE;
		}
		
		return this.maxStateLimit;
	}
	
	public Integer getNodeMaxThr() {
		return this.maxThreshold;
	}
	
	public Integer getNodeMinThr() {
		return this.minThreshold;
	}
	
	
	
	/**
	 * Returns the live list itself, so edits through addIncomingEdge and removeIncomingEdge show
	 * up here.
	 */
	public List<Edge> getIncomingEdgesList() {
		return this.incomingEdges;
	}

	public Color getNodeColor() {
		return this.color;
	}
	
	public String getShape() {
		return this.shape;
	}
	
	public String getType() {
		return this.type;
	}
	
	public List<List<Integer>> getTimeTable() {
		return timeTable;
	}

	public int getLag() {
		return lag;
	}
	
	public boolean getIsCyclic() {
		return isCyclic;
	}

	/**
	 * Incoming edges also record their target name, so a rename pushes the new name to each of
	 * them.
	 */
	public void setNodeName(String newName) {
		this.nodeName = newName;
		for(Edge edge : this.incomingEdges) {
			edge.setCyTarget(newName);
		}
	}
	
	public void setNodeState(Integer newState) {
		this.nodeState = newState;
	}
	
	public void setNodeLimitedState(Integer newLimit) {
		this.maxStateLimit = newLimit;
	}
	
	public void setMaxThr(Integer newMaxT) {
		this.maxThreshold = newMaxT;
	}
	
	public void setMinThr(Integer newMinT) {
		this.minThreshold = newMinT;
	}
	
	public void setNodeColor(Color color) {
		this.color = color;
	}
	
	public void setNodeShape(String shape) {
		this.shape = shape;
	}
	
	public void setNodeType(String newType) {
		this.type = newType;
	}
	
	public void setLag(int n) {
		this.lag = n;
	}
	
	public void setCyclic(boolean b) {
		this.isCyclic = b;
	}
	
	/**
	 * Stores read-only views of the given lists; an empty list throws, because the plan length is
	 * taken from the last entry's end.
	 */
	public void setTimeTable(List<ArrayList<Integer>> t) {
		List<List<Integer>> temp = new ArrayList<List<Integer>>();
		for (ArrayList<Integer> list : t) {
			temp.add(Collections.unmodifiableList(list));
		}
		
		this.timeTable = Collections.unmodifiableList(temp);
		this.timePlanLength = this.timeTable.get(timeTable.size()-1).get(1);
	}

	public void addIncomingEdge(Edge e) {
		this.incomingEdges.add(e);
	}

	public void removeIncomingEdge(Edge e) {
		this.incomingEdges.remove(e);
	}

	/**
	 * Matches on the first name in each edge's getCyEdges list and returns the first match, or
	 * null if none matches.
	 */
	public Edge getEdgeFromEdgeName(String edge) {
		for (int i = 0; i < incomingEdges.size(); i++) {
			if (incomingEdges.get(i).getCyEdges().get(0).equals(edge)) {
				return incomingEdges.get(i);
			}
		}

		return null;
	}

	/**
	 * Returns 0 before lag. Otherwise the offset from lag is wrapped by the plan length when
	 * cyclic, then matched against each entry's range [previous end, end). Example with table
	 * [[2,3],[5,7]] and lag 1: step 5 gives offset 4 and state 5; a cyclic step 9 gives 8 % 7 = 1
	 * and state 2; a non-cyclic step 9 matches no range and returns 0.
	 */
	public int getStateByStep(int step) {
		
		
		int state = 0;
		if(step >= lag) {
			int placeInPlan = 0;
			
			if(isCyclic) {
				// Cyclic lookups need setTimeTable to have been called first, since % by a zero
				// plan length throws ArithmeticException.
				placeInPlan = (step - lag) % timePlanLength;
			}else {
				placeInPlan = step - lag;
			}
			int rangeStart = 0;
			for(int i=0;i<timeTable.size();i++) {
				if(placeInPlan >= rangeStart && placeInPlan < timeTable.get(i).get(1)) {
					state = timeTable.get(i).get(0);
					
					return state;
				}
				
				rangeStart = timeTable.get(i).get(1);
			}
		}
		return state;
	}
	
	
	@Override
	public String toString() {
		return "Node name: " + this.nodeName + ", State: " + this.nodeState.toString();
	}

	public double getX_location() {
		return x_location;
	}

	public void setX_location(double xcoord) {
		this.x_location = xcoord;
	}

	public double getY_location() {
		return y_location;
	}

	public void setY_location(double ycoord) {
		this.y_location = ycoord;
	}

	
}
